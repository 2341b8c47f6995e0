/*
 * Drives the planner home from a signed-in start through its special offer, vendor search, vendor
 * layer, cover upload and share countdown, and follows a link's referrer into the page's tracking
 * script. Each test gets the main screen from mainScreen() and then works only through views,
 * fragment managers and Robolectric's shadows. It clicks, hands results back with receiveResult,
 * and uses waitFor blocks that yield null until what they await exists. The private extensions
 * read state back, and the recreation tests compare that state before and after reconfigure.
 */
package net.wellavik.launcher.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.time.Duration
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.data.entities.maintab.PresetTab
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.ShareCountdownDialog
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialog
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/** The planner home's offer, vendor search and vendor layer, cover and share countdown, and a link's attribution, from the program's start. */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class HomeAndLinksStartTest : AppStartBase() {

    /** Whether the screen shown (a web page or a vendor list) was opened on [url]. */
    private fun MainActivity.showsPage(url: String): Boolean? = shown()?.arguments?.let { args -> args.keySet().any { args.get(it) == url } }?.takeIf { it }

    /** The kinds of the screens that the main screen holds, one per tab's screen and dialog. */
    private fun MainActivity.screenNames() = supportFragmentManager.fragments.map { it.javaClass.simpleName }.sorted()

    /** The photo the view shows; a cross-faded load ends on its last layer. */
    private fun ImageView.bitmap() = ((drawable as? LayerDrawable)?.run { getDrawable(numberOfLayers - 1) } ?: drawable).let { (it as? BitmapDrawable)?.bitmap }

    /** Picks a red photo from the gallery for the cover, crops it, and waits until the home shows it. */
    private fun uploadCover(main: MainActivity, home: HomeFragment): ImageView {
        // Only a shown button counts, so the click waits for the home's first card to load instead
        // of reaching a hidden view.
        waitFor("the cover button") { home.cards().firstOrNull()?.findViewById<View>(R.id.actionButton)?.takeIf { it.isShown } }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The request's intent is kept because receiveResult finds the request code by it.
        val gallery = shadowOf(main).nextStartedActivityForResult
        val photo = File(main.cacheDir, "red.jpg").apply {
            // A 64×48 image filled red and saved as JPEG at quality 95 in the cache, so the final
            // centre pixel can be tested for red despite compression.
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        // The gallery answers with a file Uri to that photo, which the app then sends on to
        // cropping.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The crop request starts only after the gallery result is handled, so it is awaited
        // rather than read at once.
        val crop = waitFor { shadowOf(main).nextStartedActivityForResult }.intent
        // The cropper really runs on the crop intent, and its own result intent goes back as the
        // answer, so the home gets an actual cropped file.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        // Ends once the first card's photo view holds a bitmap, counting a cross-fade's last
        // layer.
        return waitFor {
            home.cards().first().findViewById<ImageView>(R.id.photoImage).takeIf { it.bitmap() != null }
        }
    }

    @Test
    fun `the home's special offer opens its dialog, whose button opens the offer`() {
        signIn()
        val main = mainScreen()
        val offer = waitFor { main.supportFragmentManager.findFragmentByTag("special_offer") as? SpecialOfferDialog }
        assertEquals("10% off your wedding photos", offer.requireView().findViewById<TextView>(R.id.offerTitle).text)
        offer.requireView().findViewById<View>(R.id.seeOffer).performClick()
        // showsPage gives null, not false, when no argument of the shown screen is the URL, so
        // this waits for the offer's page.
        waitFor { main.showsPage("https://www.weddingsite.example/special-offers/photographers") }
    }

    @Test
    fun `"See all vendors of" the home's vendor search opens that category's list, with its vendors`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        val vendors = waitFor { home.cards().firstOrNull { it.findViewById<TextView>(R.id.cardTitle)?.text == "Your favourite vendors" } }
        vendors.findViewById<View>(R.id.cardAction).performClick()
        // Awaited until the search fragment has a view, since the next line looks inside it.
        val search = waitFor { main.supportFragmentManager.findFragmentByTag("vendor_search_fragment")?.view }
        val seeAll = search.findViewById<TextView>(net.wellavik.planner.features.vendor_search.R.id.tvCategoryTitle)
        assertEquals("See all vendors of Venues", seeAll.text.toString())
        seeAll.performClick()
        // Two waits: first for the screen opened on the category's URL, then for its vendor names,
        // which arrive later and must match in order.
        waitFor { main.showsPage("https://www.weddingsite.example/vendors/venues") }
        waitFor("vendors") { ((main.shown() as VendorsFragment).names() == listOf("Hotel Bahia Mar", "Masia Can Roca")).takeIf { it } }
    }

    /** The vendor layers that the home shows. */
    private fun HomeFragment.vendorLayers() = childFragmentManager.fragments.filter { it.javaClass.simpleName == "VendorLayerDialog" }

    /** Taps the option [card] of the vendor layer, once the home shows it. */
    private fun HomeFragment.tapInVendorLayer(card: Int) = waitFor { vendorLayers().firstOrNull()?.view }.findViewById<View>(card).performClick()

    @Test
    fun `"Yes, I have" in the home's vendor layer says the vendors are saved, and the layer stays closed`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        home.tapInVendorLayer(R.id.alreadyContractedCard)
        waitFor { main.shows(main.getString(R.string.vendors_selected_confirmation)).takeIf { it } }
        // The home is reloaded and the wait holds until isLoading is false, so the empty list
        // below comes from the finished reload and not from a load still running.
        home.getHomeScreen().loadHome()
        waitFor { (home.getHomeScreen().homeData.isLoading.value == false).takeIf { it } }
        // emptyList<Any>() equals any empty list, so the element type plays no part.
        assertEquals(emptyList<Any>(), home.vendorLayers())
    }

    @Test
    fun `the home's vendor layer search opens its category's list, with its vendors`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        home.tapInVendorLayer(R.id.searchMoreCard)
        waitFor { main.showsPage("https://www.weddingsite.example/vendors/photo-and-video") }
        waitFor("vendors") { ((main.shown() as VendorsFragment).names() == listOf("Barna Photo Studio", "Bahia Films")).takeIf { it } }
    }

    @Test
    fun `a rotation keeps one screen per tab on the selected tab, and the vendors saved message shows no second time`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        home.tapInVendorLayer(R.id.alreadyContractedCard)
        // The snackbar message object is kept, so after rotation assertSame can show it is the
        // same object and not one posted again.
        val saved = waitFor { main.get<EventTracker>().snackbar.value }
        val planning = main.getMainViewModel().getPlanningTab()
        main.getTabBar().getTabAt(planning)!!.select()
        // Sorted names make the comparison ignore the order in which the manager lists its
        // fragments.
        val before = main.screenNames()
        val rotated = reconfigure(main, "+land") as MainActivity
        assertEquals(before, rotated.screenNames())
        assertEquals(planning, rotated.getMainViewModel().selectedTab)
        assertTrue(rotated.shown() is ChecklistFragment)
        assertSame(saved, rotated.get<EventTracker>().snackbar.value)
    }

    @Test
    fun `a night mode switch creates the main screen again with one screen per tab, on the vendors tab, and the home keeps the user`() {
        signIn()
        val main = mainScreen()
        // The offer dialog is awaited first so that it is in the list taken before recreation.
        waitFor("the home's special offer") { main.supportFragmentManager.findFragmentByTag("special_offer") }
        // indexOfFirst gives -1 when there is no vendors tab; getTabAt(-1) is then null, so the !!
        // fails the test.
        val vendors = main.getMainViewModel().tabs.indexOfFirst { it is PresetTab && it.kind == PresetTab.PresetTabKind.VENDORS }
        main.getTabBar().getTabAt(vendors)!!.select()
        val before = main.screenNames()
        val again = reconfigure(main, "+night") as MainActivity
        // List minus removes only the first matching name, so exactly one SpecialOfferDialog is
        // expected to be gone and every other kind kept, count for count.
        assertEquals(before - "SpecialOfferDialog", again.screenNames())
        // Exactly one screen that is not a dialog is visible, the one shown; the other tabs'
        // screens exist but are hidden.
        assertEquals(listOf(again.shown()), again.supportFragmentManager.fragments.filter { it.isVisible && it !is DialogFragment })
        assertTrue(again.shown() is ProvidersHubFragment)
        again.getTabBar().getTabAt(0)!!.select()
        waitFor("the home's avatar") { again.findViewById<View>(R.id.avatarView)?.takeIf { it.isShown } }
    }

    @Test
    fun `a link opened with a referrer is tracked in its page's script with that referrer`() {
        signIn()
        val link = "https://www.weddingsite.example/ideas/flowers"
        // The referrer is an android-app: Uri in EXTRA_REFERRER, the form Android uses for an app
        // that opened a link.
        val opened = Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.mail"))
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, opened).setup().get()
        // The start begins from the intent DeepLinkActivity produced rather than from the
        // launcher.
        val main = mainScreen(shadowOf(deepLink).nextStartedActivity)
        val page = main.shown() as WebViewFragment
        val webView = page.getWebView()!!
        // Robolectric's web view loads no page, so the end of the page load is signalled by hand;
        // that call runs the first script.
        shadowOf(webView).webViewClient.onPageFinished(webView, link)
        assertEquals("androidAppUsersProxy.getJSVariable('reduced', reduced);", shadowOf(webView).lastEvaluatedJavascript)
        // Answers as the page's script would, with the link's path; the tracking script is read
        // after idle().
        page.jsInterface.getJSVariable("reduced", "ideas/flowers")
        idle()
        // The call joins the path the page gave with the referrer from the opening intent.
        assertEquals("appTrackPTrafico('ideas/flowers', 'android-app://com.example.mail');", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun `the share countdown shows its image, and Share opens the share sheet`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        // The share action comes after a cover photo is on the first card.
        uploadCover(main, home)
        home.cards().first().findViewById<View>(R.id.threeDotsAction).performClick()
        home.cards().first().findViewById<View>(R.id.shareAction).performClick()
        val share = waitFor { home.childFragmentManager.fragments.filterIsInstance<ShareCountdownDialog>().firstOrNull()?.view }
        waitFor { share.findViewById<ImageView>(R.id.image).takeIf { it.visibility == View.VISIBLE && it.drawable != null } }
        // Empties the queue of started activities, so the chooser read at the end can't be one
        // started earlier.
        while (shadowOf(main).nextStartedActivity != null) continue
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        share.findViewById<ViewGroup>(R.id.shareButton).getChildAt(0).performClick()
        // ACTION_CHOOSER shows that the share went to the system share sheet.
        assertEquals(Intent.ACTION_CHOOSER, waitFor { shadowOf(main).nextStartedActivity }.action)
    }

    @Test
    fun `a cover uploaded from the gallery shows on the home`() {
        signIn()
        val main = mainScreen()
        val cover = uploadCover(main, main.shown() as HomeFragment)
        // The centre is taken from the bitmap's own size, since the crop decides that size.
        val pixel = cover.bitmap()!!.let { it.getPixel(it.width / 2, it.height / 2) }
        // The margins allow for JPEG loss and scaling: red 255 must stay above 200, and green and
        // blue 0 must stay below 60.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60)
    }
}
