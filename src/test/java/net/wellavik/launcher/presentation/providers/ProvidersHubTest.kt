/*
 * Hosts ProvidersHubFragment in a bare activity and reads the rows of its tab pages once data
 * arrives. One test saves a favourite for user "7" before opening the hub and finds it in the
 * favourites tab. The other test reads the category list in the search tab. openHub must register
 * the hub with DeepNavigationController before adding it. Both tests poll with waitUntil, since
 * the pages load their lists after they are shown.
 */
package net.wellavik.launcher.presentation.providers

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.mariages.launcher.R
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment
import net.wellavik.launcher.presentation.screens.providers.favorites.FavoritesFragment
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProvidersHubTest {
    private val app = ProvidersTestApp()

    @After
    fun tearDown() = app.close()

    /**
     * Rows whose itemDefault view is missing or not visible are skipped, so other row kinds add no
     * titles.
     */
    private fun RecyclerView.titles(): List<String> = (0 until childCount).map { getChildAt(it) }
        .mapNotNull { row -> row.findViewById<View>(R.id.itemDefault)?.takeIf { it.visibility == View.VISIBLE } }
        .map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    private fun openHub(): ProvidersHubFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val hub = ProvidersHubFragment.newInstance(null, null)
        // Makes the hub the only fragment of a single tab stack before it is added.
        app.koin.get<DeepNavigationController>().setTabStacks(mutableListOf(mutableListOf(hub)))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, hub).commitNow()
        return hub
    }

    @Test
    fun `a vendor saved as favourite shows in the favourites tab`() {
        // A user id must be set first, since the favourite is stored for the current user.
        app.koin.get<UserProvider>().getUser().userId = "7"
        // blockingGet waits for the save to finish before the hub loads its favourites.
        app.koin.get<AddVendorToFavoritesUseCase>().addToFavorites("2001", "/vendors", null, null).blockingGet()
        val hub = openHub()
        // Tab 1 is the favourites tab.
        hub.view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()

        lateinit var list: RecyclerView
        app.waitUntil {
            val page = hub.childFragmentManager.fragments.filterIsInstance<FavoritesFragment>().firstOrNull()
            // Returns false until the favourites page exists and has its view, so the polling
            // continues.
            list = page?.view?.findViewById(R.id.recyclerView) ?: return@waitUntil false
            list.titles().isNotEmpty()
        }
        assertEquals(listOf("Barna Photo Studio"), list.titles())
    }

    @Test
    fun `the hub's search tab lists the directory's categories`() {
        val hub = openHub()
        lateinit var list: RecyclerView
        app.waitUntil {
            val page = hub.childFragmentManager.fragments.filterIsInstance<CategoriesFragment>().firstOrNull()
            list = page?.view?.findViewById(R.id.recyclerView) ?: return@waitUntil false
            list.titles().isNotEmpty()
        }
        // Exactly three categories are shown, in this order.
        assertEquals(listOf("Venues", "Photo and video", "Catering"), list.titles())
    }
}
