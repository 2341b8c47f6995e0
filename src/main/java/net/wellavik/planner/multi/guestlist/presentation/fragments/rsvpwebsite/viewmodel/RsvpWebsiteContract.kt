/*
 * Defines what the website creation screen drives: it sets user name, partner name, date and
 * domain, then calls createWebsite and observes viewState for loading, content or error.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.viewmodel

import androidx.lifecycle.LiveData

import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface RsvpWebsiteContract : ConnectionErrorView2 {

    fun createWebsite()

    /**
     * A null date is sent to creation as 0 by the view model.
     */
    fun setWeddingDate(date: Long?)
    var userName: String
    var partnerName: String
    fun setWebsiteDomain(domain: String)
    val viewState: LiveData<ViewState>
}
