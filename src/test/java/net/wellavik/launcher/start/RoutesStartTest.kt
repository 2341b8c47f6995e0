/*
 * Robolectric tests that start the app, sign a user in and follow each route from the main screen
 * to the screen it should reach. A few helpers carry the taps. `withText` finds a visible label,
 * `tap` climbs from that label to a clickable ancestor and clicks it, and `openSector` walks the
 * vendors tab down to one vendor list. Every wait goes through `waitFor`, and its lambdas return
 * null, or use `takeIf { it }` to turn false into null, so the check runs again. Screens the main
 * activity starts for a result are built from the intent it recorded. Their result is then handed
 * back with `receiveResult` instead of finishing a real activity.
 */
package net.wellavik.launcher.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.mariages.launcher.R
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolView
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment
import net.wellavik.launcher.presentation.screens.providers.favorites.FavoritesFragment
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.features.vendor_search.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.home.presentation.dialogs.ProfileDialog
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.wellavik.planner.ui.views.check.CheckView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The routes from the main screen to its lists and pages, each followed from the program's start by a signed-in user:
 * the guest list, the vendor lists and their filters, the web tabs, the support pages and the vendor search.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, qualifiers = "w411dp-h2000dp", instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class RoutesStartTest : AppStartBase() {

    /**
     * Collects every `VendorsFragment` on the deep navigation stack. Tests check that its size
     * stays at one, which shows that a new pick reuses the list instead of stacking another.
     */
    private fun MainActivity.vendorLists() = getDeepNavigation().getAllScreens().filterIsInstance<VendorsFragment>()

    /**
     * Returns null when nothing matches, so `waitFor` keeps polling.
     */
    private fun View.withText(text: String): View? = ArrayList<View>().also {
        // The platform search can also match part of a text regardless of case, so the filter
        // below keeps only a shown `TextView` whose whole text is exactly `text`.
        findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /** Taps the row that shows [text] under [root]. */
    private fun tap(root: () -> View?, text: String) {
        // `root` is a lambda so that each poll reads the view again, because the fragment that
        // owns it may not have created its view yet.
        var view: View = waitFor("\"$text\"") { root()?.withText(text) }
        // A row's label is often not clickable itself, so the click goes to the nearest clickable
        // ancestor. If none is clickable, the topmost `View` parent gets the click.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /**
     * Gives -1 when no tab has that title, and `getTabAt` then returns null, so the caller's `!!`
     * fails.
     */
    private fun MainActivity.tab(title: Int) = getMainViewModel().tabs.indexOfFirst { it.titleRes == title }

    /** The vendors tab's category list, on the sector [sector] of [category]: its vendor list. */
    private fun MainActivity.openSector(category: String, sector: String): VendorsFragment {
        getTabBar().getTabAt(tab(R.string.page_title_vendors))!!.select()
        // Lets the tab switch finish, so the hub is the shown screen before the cast.
        idle()
        val hub = shown() as ProvidersHubFragment
        // Read afresh on each use, because the categories fragment swaps its content when the
        // category is tapped.
        val categories = { hub.childFragmentManager.fragments.filterIsInstance<CategoriesFragment>().firstOrNull()?.view }
        tap(categories, category)
        tap(categories, sector)
        // Waits until the shown screen is a vendor list that already has names, so the caller's
        // assertions see loaded data.
        return waitFor("vendor list") { (shown() as? VendorsFragment)?.takeIf { it.names().isNotEmpty() } }
    }

    @Test
    fun `the guest list opens from the planning-tools sheet`() {
        signIn()
        val main = mainScreen()
        main.showPlanningTool()
        idle()
        // The planning-tools sheet is found by its tag on every poll, because it is added
        // asynchronously after `showPlanningTool`.
        tap({ main.supportFragmentManager.findFragmentByTag(PlanningToolView.fragmentTag())?.view }, "Guest list")
        // Done only once the guest list's adapter holds at least one row. A missing fragment or
        // binding counts as zero.
        waitFor("guest list") { (((main.shown() as? GuestListFragment)?.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0).takeIf { it } }
    }

    @Test
    fun `with the native guest list off, the tools sheet opens the guest list page`() {
        signIn()
        // The flag is set before `mainScreen()` builds the main screen, so the screen reads it
        // already switched off.
        FirebaseRemoteConfig.getInstance().serverTemplate["native_guestlist_enabled"] = "false"
        val main = mainScreen()
        main.showPlanningTool()
        idle()
        tap({ main.supportFragmentManager.findFragmentByTag(PlanningToolView.fragmentTag())?.view }, "Guest list")
        waitFor("guest list page") { (main.shown() is WebViewFragment).takeIf { it } }
        // The page shown must be the site's guests tool, read from the fragment's URL argument.
        assertEquals("https://www.weddingsite.example/tools/Guests", main.shown()!!.arguments?.getString("WebViewFragment\$Url"))
    }

    @Test
    fun `a sector tapped in the categories lists its vendors`() {
        signIn()
        val list = mainScreen().openSector("Photo and video", "Photographers")
        assertEquals(listOf("Barna Photo Studio"), list.names())
    }

    @Test
    fun `a filter picked for the vendor list narrows that list, once`() {
        signIn()
        val main = mainScreen()
        val list = main.openSector("Catering", "Caterers")
        // Both caterers show before any filter is applied, so the narrowing below can be seen.
        assertEquals(listOf("Catering Delicias", "Girona Banquets"), list.names())

        // Fires the toolbar's filter item as a menu tap would. The main activity then starts the
        // filter screen for a result.
        list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.filter, 0)
        val request = shadowOf(main).nextStartedActivityForResult
        // `setup()` takes the filter screen from creation to resumed, so its option list can be
        // tapped.
        val filters = Robolectric.buildActivity(FiltersExpandedActivity::class.java, request.intent).setup().get()
        val options = { filters.findViewById<View>(R.id.providersList) }
        tap(options, "Price")
        tap(options, "Affordable")
        filters.findViewById<View>(R.id.applyButton).performClick()
        // Hands the filter screen's result code and intent back to the main activity, matched to
        // the request it started.
        shadowOf(main).receiveResult(request.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)

        waitFor("narrowed list") { (list.names() == listOf("Catering Delicias")).takeIf { it } }
        // The narrowed list is the same fragment and still the only one, so the filter changed the
        // list in place.
        assertEquals(listOf(list), main.vendorLists())
    }

    @Test
    fun `a sector picked in the filter picker opens one vendor list`() {
        signIn()
        val main = mainScreen()
        main.openFilters()
        val picker = shadowOf(main).nextStartedActivityForResult
        // A picker result built by hand, with group 2 and sector 21, stands for the picker without
        // running it.
        val picked = Intent("native_filter").putExtra("groupId", "2").putExtra("sectorId", "21").putExtra("title", "Photographers")
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        waitFor("vendor list") { ((main.shown() as? VendorsFragment)?.names() == listOf("Barna Photo Studio")).takeIf { it } }
        // The first pick opens exactly one vendor list.
        assertEquals(1, main.vendorLists().size)

        main.openFilters()
        val again = shadowOf(main).nextStartedActivityForResult
        // Copies the first result and changes only the sector and title. The count below then
        // shows that the second pick replaced the list instead of adding one.
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, Intent(picked).putExtra("sectorId", "22").putExtra("title", "Videographers"))
        waitFor("other sector") { ((main.shown() as? VendorsFragment)?.names() == listOf("Bahia Films")).takeIf { it } }
        assertEquals(1, main.vendorLists().size)
    }

    @Test
    fun `filters picked while no vendor list shows open one list with them`() {
        signIn()
        val main = mainScreen()
        // Opens the expanded filters from the main screen with group 3 and sector 31 while the
        // home shows, with no vendor list on screen.
        FiltersExpandedActivity.open(main, mapOf("id_grupo" to "3", "id_sector" to "31"), null, false, null)
        val request = shadowOf(main).nextStartedActivityForResult
        // The result carries the sector and one price range under the key "result", as the filter
        // screen would return it.
        val picked = hashMapOf<String, Any?>("id_sector" to "31", "popularPriceRange" to arrayListOf("1"))
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("result", picked))
        waitFor("vendor list") { ((main.shown() as? VendorsFragment)?.names() == listOf("Catering Delicias")).takeIf { it } }
        // The filtered results open in one new list, not in two.
        assertEquals(1, main.vendorLists().size)
    }

    @Test
    fun `a vendor tapped in a list opens its page`() {
        signIn()
        val main = mainScreen()
        val list = main.openSector("Photo and video", "Photographers")
        tap({ list.view }, "Barna Photo Studio")
        waitFor("vendor page") { (main.shown() is WebViewFragment).takeIf { it } }
        val page = main.shown()!!.arguments?.getString("WebViewFragment\$Url")!!
        // The vendor page's URL path must match the app's vendor deep-link pattern. The URL itself
        // is the failure message.
        assertTrue(page, java.net.URL(page).path.matches(Regex(main.getString(R.string.deep_link_pattern_vendor))))
    }

    @Test
    fun `the Ideas and Community tabs load their pages when shown`() {
        signIn()
        val main = mainScreen()
        // Each pair is a tab title and the path its page must load, and the tabs are checked in
        // turn.
        for ((title, path) in listOf(R.string.page_title_inspiration to "/ideas", R.string.page_title_community to "/community")) {
            main.getTabBar().getTabAt(main.tab(title))!!.select()
            waitFor("$path page") {
                val web = (main.shown() as? WebViewFragment)?.getWebView()
                // Before anything loads, `lastLoadedUrl` is null. `orEmpty()` makes the check fail
                // quietly, so the wait polls again.
                web?.takeIf { shadowOf(it).lastLoadedUrl.orEmpty().contains(path) }
            }
        }
    }

    @Test
    fun `a support link opens the external page, from the app and from a page`() {
        signIn()
        val main = mainScreen()
        val support = "https://engagedsupport.weddingsite.example/help"
        // Posts the support URL through the app's event tracker, as app code would when asking to
        // open a link.
        app.get<EventTracker>().handleUrlEvent().postValue(Event(support))
        // Runs the looper so the observer of that event reacts before the assertion.
        idle()
        assertEquals(ExternalActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)

        main.getTabBar().getTabAt(main.tab(R.string.page_title_inspiration))!!.select()
        idle()
        val web = (main.shown() as WebViewFragment).getWebView()!!
        // Calls the page's web client directly, as if the page had navigated to the support link.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, support)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, started?.component?.className)
        // The external screen gets the support URL unchanged in its URL extra.
        assertEquals(support, started?.getStringExtra("ExternalActivity\$Url"))
    }

    /** The vendor search shown on [manager], once its typing is watched. */
    private fun vendorSearch(manager: () -> androidx.fragment.app.FragmentManager?): VendorSearchDialog {
        // The dialog counts only once it has a view. `manager` is read on each poll because the
        // dialog is added asynchronously.
        waitFor("vendor search") { (manager()?.fragments?.any { it is VendorSearchDialog && it.view != null } == true).takeIf { it } }
        // `single()` fails if more than one vendor search is open on that manager.
        val dialog = manager()!!.fragments.filterIsInstance<VendorSearchDialog>().single()
        // Waits until the dialog's search text stream has an observer. Text set earlier could
        // otherwise reach no one.
        waitFor("typing watched") { ViewModelProvider(dialog)[VendorSearchViewModel::class.java].searchTextSubject.hasObservers().takeIf { it } }
        return dialog
    }

    /** Opens the vendor search from the home's profile and returns it. */
    private fun MainActivity.openProfileVendorSearch(): VendorSearchDialog {
        // The home must be the shown screen, or the cast fails.
        val home = shown() as HomeFragment
        // The profile's search takes its category from the vendors card, which loads after the profile.
        waitFor("vendors card") { home.cards().firstOrNull { it.findViewById<TextView>(R.id.cardTitle)?.text == "Your favourite vendors" } }
        // Tapping the title opens the profile dialog.
        home.requireView().findViewById<View>(R.id.titleView).performClick()
        // The profile is the last `DialogFragment` added, so its "Search vendors" row is tapped
        // there.
        tap({ supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.view }, "Search vendors")
        return vendorSearch { supportFragmentManager }
    }

    /** The vendors that the search lists on screen. */
    private fun VendorSearchDialog.results(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.rvVendors)
        // A hidden list counts as having no results, so the wait keeps polling until the list
        // shows.
        if (!list.isShown) return emptyList()
        list.measure(0, 0)
        // Measures and lays the list out by hand within 1000 by 1000 pixels, so its child rows
        // exist to be read. Rows beyond that height are not counted.
        list.layout(0, 0, 1000, 1000)
        // The last row is the footer that offers the full search.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.vendorName).text.toString() }.dropLast(1)
    }

    @Test
    fun `the profile's vendor search lists the vendors found by name in the category to keep searching`() {
        signIn()
        val main = mainScreen()
        val dialog = main.openProfileVendorSearch()
        // The search's category comes from the vendors card, here "Venues".
        assertEquals("Venues", ViewModelProvider(dialog)[VendorSearchViewModel::class.java].category.name)
        dialog.requireView().findViewById<EditText>(R.id.etVendorSearch).setText("bahia")
        // Typing "bahia" must list only the matching venue, once the footer row is dropped.
        waitFor("results") { (dialog.results() == listOf("Hotel Bahia Mar")).takeIf { it } }
    }

    @Test
    fun `a night mode switch closes the profile's vendor search, which comes back without its texts and listeners, and the home still shows`() {
        signIn()
        val main = mainScreen()
        main.openProfileVendorSearch()
        // Recreates the main screen with night mode added. The returned activity is the new
        // instance.
        val recreated = reconfigure(main, "+night") as MainActivity
        // The vendor search is not restored after the recreation.
        assertEquals(emptyList<Any>(), recreated.supportFragmentManager.fragments.filterIsInstance<VendorSearchDialog>())
        // The home is still usable, since its avatar shows again.
        waitFor("the home's avatar") { recreated.findViewById<View>(R.id.avatarView)?.takeIf { it.isShown } }
    }

    @Test
    fun `a night mode switch closes the home's profile, which comes back without its texts and listeners`() {
        signIn()
        val main = mainScreen()
        (main.shown() as HomeFragment).requireView().findViewById<View>(R.id.titleView).performClick()
        // Waits until the profile dialog exists and has a view before the recreation.
        waitFor("the profile") { main.supportFragmentManager.fragments.filterIsInstance<ProfileDialog>().singleOrNull()?.view }
        val recreated = reconfigure(main, "+night") as MainActivity
        // The profile dialog is not restored after the recreation.
        assertEquals(emptyList<Any>(), recreated.supportFragmentManager.fragments.filterIsInstance<ProfileDialog>())
    }

    /** Checks the task [title] in the planner tab's checklist and returns the vendor search that opens. */
    private fun MainActivity.completeTask(title: String): VendorSearchDialog {
        // Selects the planner tab at the index the main view model gives for it.
        getTabBar().getTabAt(getMainViewModel().getPlanningTab())!!.select()
        // Lets the tab switch finish, so the checklist is the shown screen before the cast.
        idle()
        val checklist = shown() as ChecklistFragment
        // Finds the task's visible title once the checklist has loaded it.
        var row = waitFor("task") { checklist.view?.withText(title) }
        // Climbs from the title to the list item, the view whose parent is the `RecyclerView`, so
        // the item's own check box is found.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.check).performClick()
        // The vendor search opens on the checklist's child fragment manager, not on the
        // activity's.
        return vendorSearch { checklist.childFragmentManager }
    }

    @Test
    fun `completing a task with a vendor category opens its vendor search`() {
        signIn()
        val dialog = mainScreen().completeTask("Book the venue")
        // The venue task opens the search on category id 1.
        assertEquals(1, ViewModelProvider(dialog)[VendorSearchViewModel::class.java].category.categoryId)
        dialog.requireView().findViewById<EditText>(R.id.etVendorSearch).setText("bahia")
        waitFor("results") { (dialog.results() == listOf("Hotel Bahia Mar")).takeIf { it } }
    }

    @Test
    fun `"See all vendors of" a completed task's category lists that category's vendors`() {
        signIn()
        val main = mainScreen()
        val seeAll = main.completeTask("Choose the photographer").requireView().findViewById<TextView>(R.id.tvCategoryTitle)
        // The footer names the task's category.
        assertEquals("See all vendors of Photo and video", seeAll.text.toString())
        seeAll.performClick()
        // Tapping the footer lists the category's vendors, both photographers and videographers.
        waitFor("vendor list") { ((main.shown() as? VendorsFragment)?.names() == listOf("Barna Photo Studio", "Bahia Films")).takeIf { it } }
    }

    @Test
    fun `a second tap on a saved vendor's heart opens the saved vendors`() {
        signIn()
        val main = mainScreen()
        val list = main.openSector("Photo and video", "Photographers")
        // The first row that holds a heart, found again on each call since rows can be rebound.
        val heart = { list.requireView().findViewById<View>(R.id.recyclerView).rows().firstNotNullOf { it.findViewById<CheckView>(R.id.heart) } }
        heart().performClick()
        // Waits until the presenter marks the first vendor as saved, so the second tap acts on a
        // saved vendor.
        waitFor("saved") { list.vendorsPresenter.getVendor(0)?.isFavorite?.takeIf { it } }
        heart().performClick()
        // A second tap on a saved heart moves to the vendors hub instead of unsaving.
        val hub = waitFor("vendors hub") { main.shown() as? ProvidersHubFragment }
        // The hub opens on its second tab, position 1, which holds the saved vendors.
        assertEquals(1, hub.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        val saved = { hub.childFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single().view?.findViewById<View>(R.id.recyclerView) }
        // `rows()` is called only for its effect on the list before the text search. Its result is
        // dropped by `also`.
        waitFor("saved vendors") { saved()?.also { it.rows() }?.withText("Barna Photo Studio") }
    }

    @Test
    fun `the filter picker opened from a sector's list marks that sector`() {
        signIn()
        val main = mainScreen()
        main.openSector("Photo and video", "Photographers")
        main.openFilters()
        // Builds the filter picker from the intent the main screen started, so it opens with the
        // same extras.
        val picker = Robolectric.buildActivity(FiltersActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val sector = waitFor("sector") { picker.findViewById<View>(R.id.filtersList)?.withText("Photographers") as? TextView }
        // The sector whose list was open is shown in bold in the picker.
        assertTrue(sector.typeface.isBold)
    }
}
