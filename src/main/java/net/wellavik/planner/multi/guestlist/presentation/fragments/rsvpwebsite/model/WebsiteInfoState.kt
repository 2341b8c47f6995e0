/*
 * Holds the website states shown to the view; the view model posts Loaded, wrapping the created
 * WeddingWebsite, once creation succeeds.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

sealed class WebsiteInfoState {
    class Loaded(val websiteInfo: WeddingWebsite) : WebsiteInfoState()
}
