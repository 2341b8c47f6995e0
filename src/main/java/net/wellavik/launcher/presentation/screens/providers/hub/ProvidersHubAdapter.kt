/*
 * Keeps the hub's page fragments in a list and hands back the same stored instance when ViewPager2
 * asks for a page, so pages must be added through addFragment.
 */
package net.wellavik.launcher.presentation.screens.providers.hub

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The hub's pages, in the order they were added. */
class ProvidersHubAdapter(host: Fragment) : FragmentStateAdapter(host) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyItemInserted(fragments.size - 1)
    }

    /**
     * Null for a position outside the list.
     */
    fun getFragmentAt(position: Int): Fragment? = fragments.getOrNull(position)

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
