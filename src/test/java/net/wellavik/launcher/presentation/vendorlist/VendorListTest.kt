/*
 * Robolectric tests of the vendor list fragment. Each test gets its own ProvidersTestApp with the
 * reviews and launcher modules added, opens a VendorsFragment inside VendorsHostActivity and reads
 * the rows the list shows. Rows arrive from StubBackend on other threads, so every check goes
 * through app.waitUntil rather than asserting at once. tearDown closes the app so that neither the
 * server nor the global Koin context outlives the test.
 */
package net.wellavik.launcher.presentation.vendorlist

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.mariages.launcher.R
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.di.launcherModule
import net.wellavik.launcher.presentation.core.BottomBarHost
import net.wellavik.launcher.presentation.providers.ProvidersTestApp
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCase
import net.wellavik.libraries.base.classes.Success
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.planner.features.reviews.di.reviewsFeatureModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screen that hosts vendor lists; here it opens nothing. */
class VendorsHostActivity : AppCompatActivity(), FragmentNavigator, BottomBarHost {
    override fun getBottomBar(): View? = null
    override val currentFragment: Fragment? = null
    override val inboxFragment: Fragment? = null
    override val homeFragment: Fragment? = null
    override fun getFragment(position: Int): Fragment? = null
    override fun selectTab(position: Int) {}
    override fun showInboxHome(position: Int?) {}
    override fun showInbox(position: Int?) {}
    override fun showHome() {}
    override fun openVendorsByCity(requestFilters: Map<String, Any>?, title: String?, city: Provider.City?) {}
    override fun getVendorFragment(groupId: String): Fragment? = null
    override fun createVendorFragment(id: String?, groupId: String?, title: String?, searchHint: String?, position: Int): Fragment? = null
    override fun createWebViewFragment(url: String?, position: Int, deviceId: Boolean, fullScreen: Boolean, addToBackStack: Boolean) {}
    override fun clearFragments() {}
    override fun setTabEnabled(position: Int, enabled: Boolean) {}
    override fun clearBackStack() {}
    override fun popBackStack() {}
    override fun setTabVisible(position: Int, visible: Boolean) {}
    override fun navigateBack() {}
    override fun showFilters(filters: Map<String, Any?>, title: String?, city: Provider.City?) {}
    override fun openFavorites(categoryId: String?) {}
    override fun openVendor(destinationRootTitle: String?, destinationFragmentTitle: String?, sectorId: String?, url: String, fragmentNavigation: Int) {}
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class VendorListTest {
    /**
     * JUnit builds a new instance for every test, so each test starts its own server and
     * container. The two modules are loaded after start because launcherModule takes a value
     * resolved from the started container.
     */
    private val app = ProvidersTestApp().apply {
        koin.loadModules(listOf(reviewsFeatureModule("prefs"), launcherModule(koin.get(), "", "")))
    }

    @After
    fun tearDown() = app.close()

    private fun RecyclerView.names(): List<String> = (0 until childCount).map { getChildAt(it) }
        .mapNotNull { row -> row.findViewById<View>(R.id.itemExpanded)?.takeIf { it.visibility == View.VISIBLE } }
        .map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Set by openList, so a test must call that before applySearch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var list: VendorsFragment

    /**
     * Matches on the title alone, whether or not the row is expanded. first throws
     * NoSuchElementException when no attached row has that title.
     */
    private fun RecyclerView.row(name: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title)?.text == name }

    private fun openList(): RecyclerView {
        val activity = Robolectric.buildActivity(VendorsHostActivity::class.java).setup().get()
        // A ChatView whose check does nothing, handed to newInstance.
        val chat = object : ChatView {
            override fun checkChat(tracking: net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking?, nativeChatManager: ChatEventsManager) {}
        }
        val vendors = VendorsFragment.newInstance("Venues", "1", null, null, "1", chat)
        // The fragment becomes the single stack of a single tab in the navigation controller, and
        // this happens before the fragment is attached.
        app.koin.get<DeepNavigationController>().setTabStacks(mutableListOf(mutableListOf(vendors)))
        // commitNow attaches the fragment synchronously, so requireView below already has a view.
        // A plain commit would leave the transaction pending, and requireView would throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, vendors).commitNow()
        list = vendors
        return vendors.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun `the vendor list shows a category's vendors and a search narrows them`() {
        val rows = openList()
        // Waits only for the first rows. The exact list is asserted right after, so a partial
        // first batch fails the assertion instead of being waited on.
        app.waitUntil { rows.names().isNotEmpty() }
        assertEquals(listOf("Hotel Bahia Mar", "Masia Can Roca"), rows.names())

        // The search goes to StubBackend again, so the narrower list is awaited instead of
        // asserted.
        list.applySearch("1", "11", "Hotels", false)
        app.waitUntil { rows.names() == listOf("Hotel Bahia Mar") }
    }

    @Test
    fun `a vendor favourited from the list is saved to the user's favourites`() {
        // The user id is set before the list opens, so everything the list does afterwards sees
        // it.
        app.koin.get<UserProvider>().getUser().userId = "7"
        val rows = openList()
        app.waitUntil { rows.names().isNotEmpty() }

        // The heart is looked up inside the named row, so the click favourites that vendor alone.
        rows.row("Masia Can Roca").findViewById<View>(R.id.heart).performClick()

        app.waitUntil {
            // Each round queries the favourites again with blockingGet. A result that is not a
            // Success casts to null, the comparison is false, and polling goes on until waitUntil
            // times out.
            val saved = app.koin.get<DirectoryFavouritesUseCase>().getFavourites(FavouriteGroup::class).blockingGet()
            (saved as? Success)?.value?.items?.map { it.title } == listOf("Masia Can Roca")
        }
    }
}
