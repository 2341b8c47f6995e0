/*
 * Shows the guest-list home from the home view model's state, building the row list itself on each
 * content emission: a pending banner when answers wait, the events row, a guest-count title, one
 * row per guest group, then rows to add a group, import contacts, ask for RSVPs, edit invitations
 * and add a guest. Each row opens a dialog or a deeper screen, and their callbacks mostly ask the
 * view model to load the home again. After a guest is saved, the group to open is remembered and
 * applied once the next home is rendered. The binding lives only from view creation to view
 * destruction.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentGuestListBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.GuestItemBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.AddGuestButtonItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestEventsBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.PendingGuestsBannerItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.SectionTitleBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestHome
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.EventAnalyticsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.EventDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.GuestFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts.ImportContactsDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.PendingGuestsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.RsvpEditOnlineInvitationsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.RsvpRequestFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import net.wellavik.planner.ui.views.basicinputform.InputEntity
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/**
 * The guest-list home: the pending RSVP answers, the events, and the guests by group. A guest opens
 * its form, a group its form, an event its detail (the last row of the events, a new event).
 */
class GuestListFragment : Fragment(), NavigationEntry, ConnectionErrorView2 {

    /**
     * Each collaborator comes from a provider handed to lazy, so it is built on first use.
     */
    val viewModel by lazy(HomeViewModelProvider(this, null, null))
    private val guestAdapter by lazy(GuestsAdapterProvider(this, null, TrueParametersFactory))
    private val groupFormViewModel by lazy(GroupFormViewModelProvider(this, null, TrueParametersFactory))
    private val deepNavigation by lazy(PlannerNavigationProvider(this, null, null))

    /**
     * Null outside the view's lifetime, so every use goes through a null-safe call.
     */
    var binding: FragmentGuestListBinding? = null
        private set

    /** The guests added here, as their ids. */
    val addedGuestIds = mutableListOf<String>()

    /**
     * Handed to the events row as a stream; render sets its value on each home.
     */
    private val events = MutableLiveData<List<GuestEvent>>()
    /**
     * Set by onGuestSaved; expandGroupOf uses it first and then clears it.
     */
    private var groupToExpand: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGuestListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = guestAdapter
            connectionErrorView.setup(this@GuestListFragment, viewLifecycleOwner)
        }
        // A guest tapped in the list opens its form with no group id.
        guestAdapter.onGuestAction = { parentId, guestId -> openGuestForm(parentId, guestId, null) }
        guestAdapter.onGroupClickListener = { group, _ -> openGroupForm(group) }
        // Any state other than loading hides the loading view; content that is not a home is
        // ignored.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> (state.value as? GuestHome)?.let { render(it) }
                is ViewState.Error -> showError(state.error)
                else -> Unit
            }
        }
        // Only action failures are shown here; a successful action makes the view model load the
        // home again, which arrives through viewState.
        viewModel.actionState.observe(viewLifecycleOwner) { state ->
            if (state is ViewState.Error) showError(state.error)
        }
        // Loads the home every time the view is created.
        viewModel.refreshGuests()
    }

    override fun onRetry() = viewModel.refreshGuests()

    private fun render(home: GuestHome) {
        // Content hides any earlier error.
        binding?.connectionErrorView?.hide()
        events.value = home.events
        val items = mutableListOf<IFlexible<*>>()
        // With no pending answers there is no banner, so the events row comes first.
        if (home.pendingGuestCount > 0) {
            val banner = PendingGuestsBanner(home.pendingGuestCount, getString(R.string.guestlist_pending_banner))
            items += PendingGuestsBannerItem(banner, OpenPendingGuestsFormAction(this))
        }
        items += GuestEventsBridge(events) { eventId -> openEvent(eventId) }
        // The count picks the plural form and is also its format argument, so 1 gives the singular
        // text with 1 in it.
        items += SectionTitleBridge(
            resources.getQuantityString(R.plurals.guestlist_guests_count, home.guestCount, home.guestCount),
            OpenAnalyticsAction(this)
        )
        // Each guest row is followed by its related guests, which are marked selected; a guest
        // with two related guests gives three rows.
        home.groups.forEach { group ->
            val rows = group.guests.flatMap { guest ->
                listOf(GuestItemBridge(guest, 0)) + guest.relatedGuestList.map { GuestItemBridge(it, 0, selected = true) }
            }
            items += GuestGroupItem(group, rows, false)
        }
        // A null group makes the group form create a new one.
        items += SectionTitleBridge(getString(R.string.guestlist_add_group)) { openGroupForm(null) }
        // Imports with no event id and reloads the home once contacts are imported.
        items += SectionTitleBridge(getString(R.string.guestlist_import_contacts)) {
            ImportContactsDialogFragment.create(null) { viewModel.refreshGuests() }.show(childFragmentManager, ImportContactsDialogFragment::class.java.name)
        }
        // Shows a snackbar through this fragment once the request is sent.
        items += SectionTitleBridge(getString(R.string.rsvp_request_title)) {
            RsvpRequestFragment.create(MessageOptions.REQUEST_RSVP, onCompleteAction = SnackbarRsvpRequestSentAction(this))
                .show(childFragmentManager, RsvpRequestFragment::class.java.name)
        }
        items += SectionTitleBridge(getString(R.string.guestlist_invitation_title)) {
            RsvpEditOnlineInvitationsFragment.create(SnackbarInvitationSentAction(this))
                .show(childFragmentManager, RsvpEditOnlineInvitationsFragment::class.java.name)
        }
        // All nulls open an empty guest form for a new guest.
        items += AddGuestButtonItem { openGuestForm(null, null, null) }
        // The rows are replaced as a whole on each home.
        guestAdapter.updateItems(items, false)
        // Runs after the update so the group's position is looked up in the new rows.
        expandGroupOf(home)
    }

    /** After a guest is saved, its group is opened so the guest shows. */
    private fun expandGroupOf(home: GuestHome) {
        // The guest id the view model was given with the last refresh, possibly null.
        val guestId = viewModel.scrollToGuestId
        // The remembered group wins; otherwise the group holding the scroll target is used; with
        // neither, nothing is expanded and the method returns.
        val groupId = groupToExpand
            ?: home.groups.find { group -> group.guests.any { it.id == guestId } }?.id
            ?: return
        // Gives -1 when the group has no row, and then nothing expands.
        val position = guestAdapter.currentItems.indexOfFirst { it is GuestGroupItem && it.group?.id == groupId }
        if (position >= 0) guestAdapter.expand(position)
        // Cleared even when no row was found, so the group is opened at most once.
        groupToExpand = null
    }

    private fun showError(error: Any?) {
        // Only a no-internet error is flagged as such; every other error shows the general error.
        binding?.connectionErrorView?.showError(error is ErrorResponse.NoInternet, "GuestListFragment")
    }

    /** A null id is the "new event" row. */
    private fun openEvent(eventId: Int?) {
        // A new event opens the form as a dialog; an existing one is pushed as a deeper screen
        // under a fixed tag. Both reload the home when they finish.
        if (eventId == null) {
            EventFormFragment.create(null, { viewModel.refreshGuests() }).show(childFragmentManager, EventFormFragment::class.java.name)
        } else {
            deepNavigation.addDeepScreen(EventDetailFragment.create(eventId) { viewModel.refreshGuests() }, tag = "EVENT_DETAIL_FRAGMENT")
        }
    }

    fun openGuestForm(parentId: Int?, guestId: Int?, groupId: Int?) {
        // The handler is given the fragment and the ids.
        GuestFormFragment.create(guestId, parentId, null, GuestCountUpdateHandler(guestId, parentId, this, groupId))
            .show(childFragmentManager, GuestFormFragment::class.java.name)
    }

    private fun openGroupForm(group: GuestListGroup?) {
        // An existing group is passed as its id and name and can be removed; a null group opens an
        // empty form without the remove action.
        BasicInputFormFragment.create(
            group?.let { InputEntity(it.id, it.name) },
            groupFormViewModel,
            GroupFormTrackingNameProvider,
            { event ->
                viewModel.refreshGuests()
                // Tracks whether the form's result was an added group.
                TrackAddGuestGroupsAction(event is EntityEvent.EntityAdded, this).invoke()
            },
            null,
            getString(R.string.guestlist_group_form_title),
            getString(R.string.guestlist_name_form_hint),
            showRemoveAction = group != null
        ).show(childFragmentManager, BasicInputFormFragment::class.java.name)
    }

    /** A saved guest's group is opened once the list is loaded again. */
    fun onGuestSaved(parentId: Int?, guestId: Int?, groupId: Int?, firstGuestAddedToGuestList: Boolean) {
        // A given group id is used; otherwise only a brand new top-level guest (no parent, no
        // guest id) takes the default group. Editing guest 5 with no group gives null, so
        // expandGroupOf falls back to the group holding the scroll target.
        groupToExpand = groupId ?: GuestListGroup.defaultGroupId().takeIf { parentId == null && guestId == null }
    }

    fun openAnalytics() {
        // Analytics is opened with no event id.
        EventAnalyticsFragment.create(null, AnalyticsTrackAction(viewModel)).show(childFragmentManager, EventAnalyticsFragment::class.java.name)
    }

    fun openPendingGuestsFormDialog() {
        PendingGuestsFragment.create { viewModel.refreshGuests() }.show(childFragmentManager, PendingGuestsFragment::class.java.name)
    }

    fun showSnackbarInvitationSent() = toast(R.string.guestlist_invitation_sent)

    fun showSnackbarRSVPRequestSent() = toast(R.string.guestlist_rsvp_request_sent)

    private fun toast(message: Int) {
        // Skipped when there is no view to show the toast in.
        binding?.let { GPToastManager.enqueue(it.toastContainer, message = getString(message)) }
    }

    override fun onDestroyView() {
        // Cleared before the parent's teardown so no later callback reaches the old view.
        binding = null
        super.onDestroyView()
    }
}
