/*
 * Declares the guest picker's view model. As a ConnectionErrorView2 it can also be handed to an
 * error view.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/**
 * The RSVP guest picker: the guests that a search leaves on show, and the ones selected (which
 * stay selected whatever the search).
 */
interface RsvpRequestViewModel : ConnectionErrorView2 {
    /**
     * Carries loading, content and error for both load and search.
     */
    val state: LiveData<ViewState>

    fun load()
    fun search(term: String)

    /** The list on show, updated in place by each search. */
    fun guests(): List<RSVPGuest>
    fun filteredGuests(): List<RSVPGuest>
    /**
     * Selected guests from the whole list, including those the search hides.
     */
    fun selectedGuests(): List<RSVPGuest>
}
