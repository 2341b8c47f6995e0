/*
 * Adds to the providers hub a way to switch to its first tab.
 */
package net.wellavik.launcher.presentation.core.navigation

import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.mariages.launcher.R

/** Shows the hub's first tab, the vendor categories and suggestions. */
fun ProvidersHubFragment.showCategories() {
    // Does nothing when there is no view yet, no tab bar or no tabs.
    view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)?.select()
}
