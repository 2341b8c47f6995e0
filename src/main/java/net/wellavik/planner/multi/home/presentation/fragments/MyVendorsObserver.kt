/*
 * Binds new vendor team data to the my-vendors holder in the card list and sets its post action to
 * MyVendorPostHandler, and does nothing when the binding or holder is absent.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard

class MyVendorsObserver(
    private val fragment: HomeFragment
) : (VendorTeamCard) -> Unit {

    override fun invoke(myVendors: VendorTeamCard) {
        HomeFragment.bindingOf(fragment)?.cardList?.let {
            HomeFragment.myVendorsHolder(fragment, it)?.apply {
                bind(myVendors)
                setOnPost(MyVendorPostHandler(fragment, myVendors))
            }
        }
    }
}
