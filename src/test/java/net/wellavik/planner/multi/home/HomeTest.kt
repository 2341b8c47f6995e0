/*
 * Drives the planner home screen and its dialogs under Robolectric through the app's Koin modules,
 * with requests going to a StubBackend seeded with one user. The constructor starts the server and
 * builds a host activity. It then seeds the user, starts Koin, loads the settings module that
 * needs the started graph, and signs requests in as user 1. tearDown stops Koin and the server.
 * Tests mount HomeFragment or open a dialog, act on views or on the LiveData events the screens
 * observe, and poll with waitFor until the screen or the backend profile shows the expected
 * result.
 */
package net.wellavik.planner.multi.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_auth.di.authModule
import net.wellavik.core.core_domain_messages.di.messagesModule
import net.wellavik.core.core_domain_review.di.reviewModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.core.domain.guest.di.guestModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.launcher.presentation.homescreen.HomeData
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.presentation.homescreen.model.menu.*
import net.wellavik.libraries.httpclient.client.*
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.core_domain_task.di.taskModule
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.feature.user_settings.di.userSettingsModule
import net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.UserSettingsDialog
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.multi.home.di.homeModule
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditDialog
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.*
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.ShareCountdownDialog
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.*
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The planner home through the app's Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    // JUnit 4 creates a new instance per test, so each test has its own server, activity and Koin
    // graph.
    private val server = StubBackend.start()
    // Built before init runs, because property initializers run in declaration order and init
    // needs the application and the debug settings loaded from this activity.
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // lateinit because the lazy handed to frameworkModule reads koin, which is only assigned once
    // startKoin returns; the lazy defers that read until first use.
    private lateinit var koin: Koin

    // Puts the account into the StubBackend dispatcher's users map, keyed by email, before any
    // request is made.
    init {
        (server.dispatcher as StubBackend).users["ana@mail.example"] = mutableMapOf("email" to "ana@mail.example", "name" to "Ana", "password" to "Secret12")
        // The trailing slash lets each module append its own path segment.
        val api = "https://bpapi.weddingsite.example/"
        koin = startKoin {
            androidContext(activity.application)
            modules(
                environmentModule("m", "www", "api", "bpapi", android.R.string.ok), httpClientModule(null),
                preferencesLibraryModule(), corePreferencesModule(), eventsModule(), trackingModule(), cppModule(),
                flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }), navigationStructureModule(lazy { true }),
                module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } },
                frameworkModule(DebugOptions(DebugSettings.load(activity), false), lazy { koin.get() }, { _, _ -> null }, {}),
                userModule(api + "user/", lazy { api + "core/" }, "https://www.weddingsite.example/", true) { true },
                taskModule(api + "core/", api + "tools/") { true }, vendorModule(api + "user/", api + "core/", lazy { api }) { true },
                messagesModule(api + "user/", api + "tools/", api + "core/") { true }, reviewModule(api, "reviews", true) { true },
                guestModule(api + "tools/", api + "core/") { true }, authModule(api, "1", {}, { _, _ -> "" }, { _, _, _ -> }) { true },
                homeModule()
            )
        }.koin
        // The settings module is built from a dependency resolved out of the already started
        // graph, so it can only be loaded after startKoin.
        koin.loadModules(listOf(userSettingsModule(koin.get())))
        // Every request then carries the cookie naming user 1, which matches the id set on the
        // user provider and read back by profile().
        koin.get<HttpClient>().addHeader(HttpHeader("Cookie", "USER_ID=1"))
        koin.get<UserProvider>().getUser().userId = "1"
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    // Checks before each idle, so a condition that already holds costs no wait. After 500 rounds
    // of idling plus a 10 ms sleep, about five seconds, the final assertTrue turns a timeout into
    // a test failure.
    private fun waitFor(check: () -> Boolean) {
        repeat(500) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(check())
    }

    private fun RecyclerView.rows(): List<View> {
        // AT_MOST with a 20000-pixel cap lets the list lay out every row at its natural height,
        // and the layout call below uses the measured height.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    // runBlocking makes the suspend use case callable from the test thread; it fetches user 1's
    // profile from the backend on every call.
    private fun profile() = runBlocking { koin.get<GetUserProfileUseCase>()("1", UserProfileResponse::class).user }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    private fun showHome(): HomeFragment {
        val home = HomeFragment()
        // commitNow attaches the fragment synchronously so its RecyclerView can be found right
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        home.onDetached()
        val cards = activity.findViewById<RecyclerView>(R.id.rvCards)
        // The home counts as ready once the adapter holds four cards and the favourite-vendors
        // card is rendered.
        waitFor { cards.adapter?.itemCount == 4 && cards.rows().any { it.text(R.id.cardTitle)?.text == "Your favourite vendors" } }
        return home
    }

    @Test
    fun `the home shows its cards, and a website design tapped opens its page`() {
        val home = showHome()
        val cards = activity.findViewById<RecyclerView>(R.id.rvCards)
        // The last card's inner list is laid out, and its second row gets a bare ACTION_UP touch
        // at its origin.
        cards.rows().last().findViewById<RecyclerView>(R.id.recyclerView).rows()[1]
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The tracker's open-URL event must carry the page of design 2.
        assertEquals("https://www.weddingsite.example/tools/website/designs/2", koin.get<EventTracker>().openUrlEvent().value?.peekContent())
        val layers = home.childFragmentManager.fragments
        val guests = layers.filterIsInstance<GuestLayerDialog>().single()
        // Matched by simple name because the vendor layer dialog class is not referenced here;
        // exactly one must be present.
        assertEquals(1, layers.count { it.javaClass.simpleName == "VendorLayerDialog" })
        guests.requireView().text(R.id.guestNumberInput).setText("120")
        // Saving a guest count must dismiss the guest layer and remove it from the child fragment
        // manager.
        guests.requireView().findViewById<View>(R.id.guestLayerSave).performClick()
        waitFor { !guests.isAdded && home.childFragmentManager.fragments.none { it is GuestLayerDialog } }
    }

    @Test
    fun `a cover photo picked from the gallery is cropped and uploaded`() {
        val home = showHome()
        // Posting the cover action makes the home show a chooser dialog; its item 1 starts an
        // activity for result, which is checked by its request code.
        home.getHomeScreen().homeData.coverAction.value = Event(CoverType.COVER)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(770, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // A 40 by 30 JPEG written to the cache directory serves as the picked image.
        val photo = File(activity.cacheDir, "photo.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Setting the image result event directly takes the place of the gallery's reply and must
        // lead the home to start the crop activity.
        home.getViewModel().getImageResultEvent().value = Event(Intent().setData(Uri.fromFile(photo)) to CoverType.COVER)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // The crop activity is run on the home's intent, and its result intent is fed back to the
        // host activity as RESULT_OK.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        // The upload is done once the photo URL points under the cover upload path.
        waitFor { home.getHomeScreen().homeData.photoUrl.value?.startsWith("https://www.weddingsite.example/uploads/cover/") == true }
    }

    @Test
    fun `the profile edited with the role picker is saved and read back, and a discarded change is not`() {
        val dialog = EditDialog.newInstance(HomeData(), true) {}.also { it.show(activity.supportFragmentManager, "edit") }
        waitFor { dialog.view?.findViewById<View>(R.id.editForm)?.visibility == View.VISIBLE }
        dialog.requireView().text(R.id.nameInput).setText("Ana Ruiz")
        // Opens the role picker; picking list position 1 must save role "2", as the assertion
        // below checks.
        dialog.requireView().findViewById<View>(R.id.roleField).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        dialog.requireView().findViewById<View>(R.id.saveButton).performClick()
        waitFor { !dialog.isAdded }
        // Both values are read back from the backend, not from the dialog.
        assertEquals("Ana Ruiz" to "2", profile().fullName to profile().role)

        val again = EditDialog.newInstance(HomeData(), true) {}.also { it.show(activity.supportFragmentManager, "edit") }
        // The second dialog loads the saved name, proving that the first save persisted.
        waitFor { again.view?.text(R.id.nameInput)?.text.toString() == "Ana Ruiz" }
        again.requireView().text(R.id.nameInput).setText("Someone else")
        // Pressing back with an unsaved change shows a confirmation whose positive button closes
        // without saving, so the stored name stays unchanged.
        again.dialog!!.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !again.isAdded }
        assertEquals("Ana Ruiz", profile().fullName)
    }

    @Test
    fun `the share countdown shows the couple's countdown and closes when storage is refused`() {
        // The wedding date is stored in seconds. 863,940 seconds ahead is one minute short of ten
        // full days (864,000), and the dialog must still show 10 days.
        runBlocking { koin.get<SaveUserProfileUseCase>()("1", SaveUserProfileV2Input(weddingDate = System.currentTimeMillis() / 1000 + 863_940)) }
        val dialog = ShareCountdownDialog().also { it.show(activity.supportFragmentManager, "share") }
        waitFor { dialog.view?.text(R.id.description)?.text == "10 days to our wedding!" }
        // A refused permission result must close the dialog.
        koin.get<EventTracker>().permissionResult().value = Event(false)
        waitFor { !dialog.isAdded }
    }

    @Test
    fun `My Account opens the account settings`() {
        // Waits for the flag update to complete once before the menu is built.
        val flags = koin.get<FeatureFlags>().updateFlag(false).test()
        waitFor { flags.completions() == 1L }
        val item = MenuItem("Settings", url = "https://www.weddingsite.example/account/settings")
        val menu = MyAccountDialog.newInstance("ana@mail.example", null, "Ana", Menu(listOf(MenuSection("Account", listOf(item)))), {}, {}, {}, null, null)
        // The account dialog is shown inside a sheet, so the settings dialog opens in the sheet's
        // child fragment manager.
        val sheet = MyAccountSheet.create(menu).also { it.show(activity.supportFragmentManager, "account") }
        waitFor { menu.view != null }
        // The third row of the menu list is tapped; with one section holding one item, this tap
        // must open the user settings dialog.
        menu.requireView().findViewById<RecyclerView>(R.id.list).rows()[2].performClick()
        waitFor { sheet.childFragmentManager.fragments.lastOrNull() is UserSettingsDialog }
    }
}
