/*
 * Posts an event with the vendor team card's vendor id to the view model's vendor-posts stream,
 * and that id comes from the card rather than the string passed in.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.libraries.lib_events.model.Event

class MyVendorPostHandler(
    private val fragment: HomeFragment,
    private val myVendors: VendorTeamCard
) : (String) -> Unit {

    override fun invoke(id: String) {
        fragment.viewModel.vendorPosts().postValue(Event(myVendors.vendorId()))
    }
}
