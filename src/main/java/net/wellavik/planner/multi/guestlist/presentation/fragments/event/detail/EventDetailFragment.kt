/*
 * Shows one event as a single flexible list that is rebuilt from the last loaded EventDetail
 * whenever content arrives or the tab changes. The view model carries every load and action. This
 * fragment renders its states and opens the dialogs: move options, tables, add guests, guest form,
 * list and menu forms, and analytics. Most dialogs call reload on the view model when they finish,
 * and that re-renders the list. The selected guests are read from the loaded models, so the move
 * dialog always acts on the guests last rendered.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentEventDetailBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.GuestItemBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.AddGuestBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.EventDetailHeaderBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.EventDetailTabsBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.SectionTitleBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventDetail
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestsNotAdded
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.EventAnalyticsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel.EventDetailViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.GuestFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.MoveTableFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestSeatingSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.PendingGuestsFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.InputEntity
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.core.parameter.parametersOf

/**
 * One event: a header with its counts, tabs that group its guests by group or RSVP status, or list
 * its lists, menus and tables. Selected guests can change status, list, menu or table.
 */
class EventDetailFragment : Fragment(), NavigationEntry, ConnectionErrorView2 {

    /**
     * Stays 0 until create sets it. The lazy view models below read it on first use, after create.
     */
    private var eventId: Int = 0
    private var onComplete: (() -> Unit)? = null
    private var binding: FragmentEventDetailBinding? = null
    private val selectedIds = mutableListOf<String>()
    /**
     * The last loaded event. render, selectedGuests and the move dialogs read it, and it stays
     * null until the first content arrives.
     */
    private var detail: EventDetail? = null

    /**
     * Lazy, so the provider runs on first use and parametersOf captures eventId as it is then.
     */
    private val eventViewModel by lazy { EventDetailViewModelProvider(this, null) { parametersOf(eventId) }() as EventDetailViewModel }
    private val guestAdapter by lazy(GuestsAdapterProvider(this, null, TrueParametersProvider))
    private val listFormViewModel by lazy { ListFormViewModelProvider(this, null) { parametersOf(eventId) }() as ListFormViewModel }
    private val menuFormViewModel by lazy { MenuFormViewModelProvider(this, null) { parametersOf(eventId) }() as MenuFormViewModel }
    private val deepNavigator by lazy(PlannerDeepNavigationProvider(this, null, null))

    fun getViewModel() = eventViewModel
    fun getBinding() = binding
    fun getOnComplete() = onComplete
    fun getDeepNavigation() = deepNavigator
    fun getSelectedIds() = selectedIds

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEventDetailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = guestAdapter
            connectionErrorView.setup(this@EventDetailFragment, viewLifecycleOwner)
        }
        // Several guests can be selected at once; the move dialog acts on all of them.
        guestAdapter.multiSelect = true
        guestAdapter.onGuestAction = { parentId, guestId -> openGuestForm(parentId, guestId) }
        // Every selection change that leaves at least one guest selected opens the move options
        // again.
        guestAdapter.onGuestSelected = { _, _ -> if (selectedGuests().isNotEmpty()) openMoveOptions() }
        eventViewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> (state.value as? EventDetail)?.let { detail = it; render() }
                is ViewState.Error -> showError(state.error)
                else -> Unit
            }
        }
        // Only failures are handled here. After a successful action the view model reloads the
        // event, and the new content re-renders the list.
        eventViewModel.actionState.observe(viewLifecycleOwner) { state -> if (state is ViewState.Error) showError(state.error) }
        // Loading the guests not yet added ends here and opens the choice dialog.
        eventViewModel.notAddedState.observe(viewLifecycleOwner) { state ->
            ((state as? ViewState.Content)?.value as? GuestsNotAdded)?.let { chooseGuestsToAdd(it.guests) }
        }
        // Runs on every view creation, so returning to the screen fetches the event again.
        eventViewModel.reload()
    }

    /**
     * The connection error view calls this for a retry, and it repeats the full event load.
     */
    override fun onRetry() = eventViewModel.reload()

    /**
     * Header, tabs and add row always come first, then the rows of the selected tab. E.g. 5 guests
     * with 3 attending and 1 declined give a header of 5, 3 and 1.
     */
    private fun render() {
        val detail = detail ?: return
        binding?.connectionErrorView?.hide()
        val guests = detail.guests
        val items = mutableListOf<IFlexible<*>>()
        val attending = guests.count { it.status == Guest.Status.ATTENDING }
        val declined = guests.count { it.status == Guest.Status.DECLINED }
        items += EventDetailHeaderBridge(EventDetailHeader(detail.event.iconUrl, guests.size, attending, declined), OpenAnalyticsFunction(this))
        // A tab tap re-renders from the stored detail without reloading the event.
        items += EventDetailTabsBridge(eventViewModel.tabList, eventViewModel.selectedTab) { tab ->
            eventViewModel.selectTab(tab)
            render()
        }
        items += AddGuestBridge(OpenAddGuestsFunction(this))
        // GROUPS has no branch of its own and falls to else.
        when (eventViewModel.selectedTab.value) {
            // One group per status in enum order, so a status with no guests still gets an empty
            // group.
            EventDetailViewType.STATUS -> Guest.Status.values().forEach { status ->
                items += GuestGroupItem(GuestStatus(status, guests.filter { it.status == status }), rows(guests.filter { it.status == status }), false)
            }
            EventDetailViewType.LISTS -> {
                // Each title reads as name and guest count, e.g. "Family (12)", and a tap opens
                // that list's form for editing.
                detail.lists.forEach { list -> items += SectionTitleBridge("${list.name} (${list.guestCount})") { openListForm(list.id, list.name) } }
                items += SectionTitleBridge(getString(R.string.guestlist_add_list)) { openListForm(null, null) }
            }
            EventDetailViewType.MENUS -> {
                detail.menus.forEach { menu -> items += SectionTitleBridge("${menu.name} (${menu.guestCount})") { openMenuForm(menu.id, menu.name) } }
                items += SectionTitleBridge(getString(R.string.guestlist_add_menu)) { openMenuForm(null, null) }
            }
            EventDetailViewType.TABLES -> {
                // Table titles show guests over seats, e.g. "Main (6/8)".
                detail.tables.forEach { table -> items += SectionTitleBridge("${table.name} (${table.guestCount}/${table.size})") { openTableForm(table) } }
                items += SectionTitleBridge(getString(R.string.guestlist_add_table)) { openTableForm(null) }
            }
            else -> items += GuestGroupItem(GuestListGroup(GuestListGroup.defaultGroupId(), null, guests), rows(guests), false)
        }
        guestAdapter.updateItems(items, false)
    }

    /**
     * Each guest is followed by its related guests, flattened. A guest with two related guests
     * gives three rows.
     */
    private fun rows(guests: List<Guest>) = guests.flatMap { guest ->
        listOf(GuestItemBridge(guest, 0, editable = true)) + guest.relatedGuestList.map { GuestItemBridge(it, 0, selected = true) }
    }

    /**
     * Related guests count too. The selection is read from each model's isSelected flag.
     */
    private fun selectedGuests(): List<Guest> =
        detail?.guests.orEmpty().flatMap { listOf(it) + it.relatedGuestList }.filter { it.isSelected }

    /**
     * Tells the error view only whether the error was a missing connection.
     */
    private fun showError(error: Any?) {
        binding?.connectionErrorView?.showError(error is ErrorResponse.NoInternet, "EventDetailFragment")
    }

    /** The selected guests can change RSVP status, list, menu or table. */
    private fun openMoveOptions() {
        // The options are the statuses, then the lists, then the menus, then one table entry, and
        // the click index is mapped back through the same ranges. With 3 statuses, 2 lists and 1
        // menu, index 4 is lists[1], 5 is menus[0] and 6 opens the tables.
        val detail = detail ?: return
        val ids = selectedGuests().map { it.id }
        val statuses = Guest.Status.values()
        val options = statuses.map { getString(statusName(it)) } +
            detail.lists.map { it.name } + detail.menus.map { it.name } + getString(R.string.guestlist_move_to_table)
        AlertDialog.Builder(requireContext())
            .setItems(options.toTypedArray()) { _, which ->
                val lists = statuses.size + detail.lists.size
                when {
                    which < statuses.size -> eventViewModel.changeStatus(ids, statuses[which].value)
                    which < lists -> eventViewModel.moveToList(ids, detail.lists[which - statuses.size].id)
                    which < lists + detail.menus.size -> eventViewModel.moveToMenu(ids, detail.menus[which - lists].id)
                    else -> openMoveTable(detail)
                }
            }
            .show()
    }

    /**
     * An exhaustive when over the enum, so a new status will not compile until it has a label
     * here.
     */
    private fun statusName(status: Guest.Status) = when (status) {
        Guest.Status.PENDING -> R.string.guest_status_pending
        Guest.Status.ATTENDING -> R.string.guest_status_attending
        Guest.Status.DECLINED -> R.string.guest_status_declined
    }

    /**
     * Ids are read into a set once, so each membership check below is a hash lookup.
     */
    private fun openMoveTable(detail: EventDetail) {
        val selected = selectedGuests().map { it.id }.toSet()
        val source = object : GuestSeatingSource {
            override fun eventId() = eventId
            override fun tables() = detail.tables.map { GuestSeatingSource.Table(it.id, it.name, it.size) }
            // Every guest, related ones included, is listed with a flag for whether it was
            // selected; the second field is always null here.
            override fun selections() = detail.guests.flatMap { listOf(it) + it.relatedGuestList }.map { GuestSeatingSource.Selection(it.id, null, it.id in selected) }
        }
        // The event reloads once the table move completes.
        MoveTableFragment.create(source) { eventViewModel.reload() }.show(childFragmentManager, MoveTableFragment::class.java.name)
    }

    /**
     * Opens the guest form as a child dialog. Saving it goes through GuestsSavedAction with the
     * ids passed here.
     */
    fun openGuestForm(parentId: Int?, id: Int?) {
        GuestFormFragment.create(id, parentId, eventId, GuestsSavedAction(id, parentId, this, id))
            .show(childFragmentManager, GuestFormFragment::class.java.name)
    }

    /** After a guest is saved the event is loaded again; [guestId] stays on show. */
    fun refreshGuests(parentId: Int?, fromId: Int?, guestId: Int?) {
        // The guest to return to is the first non-null of guestId, parentId and fromId. E.g.
        // guestId null and parentId 7 give 7.
        eventViewModel.reload(selector = guestId ?: parentId ?: fromId)
    }

    /**
     * Only starts the load. Its result arrives through notAddedState and opens the choice dialog.
     */
    fun openAddGuestsDialog() = eventViewModel.loadGuestsNotAdded()

    private fun chooseGuestsToAdd(guests: List<Guest>) {
        // Index i of chosen matches guests[i]. The dialog's checkbox callback keeps it in step.
        val chosen = BooleanArray(guests.size)
        AlertDialog.Builder(requireContext())
            .setMultiChoiceItems(guests.map { listOfNotNull(it.name, it.lastName).joinToString(" ") }.toTypedArray(), chosen) { _, which, checked ->
                chosen[which] = checked
            }
            .setPositiveButton(R.string.guestlist_add_guests_to_event) { _, _ ->
                eventViewModel.addGuests(guests.filterIndexed { index, _ -> chosen[index] }.map { it.id })
            }
            .show()
    }

    /**
     * The analytics sheet's settings button opens the event form for this event.
     */
    fun openAnalytics() {
        EventAnalyticsFragment.create(eventId, TrackAnalyticsAction(eventViewModel), onSettings = {
            EventFormFragment.create(eventId, TrackAndResetAction(eventViewModel, this), TrackAndDismissAction(eventViewModel, this))
                .show(childFragmentManager, EventFormFragment::class.java.name)
        }).show(childFragmentManager, EventAnalyticsFragment::class.java.name)
    }

    fun openPendingGuestsFormDialog() {
        // The event reloads once the pending-guests dialog completes.
        PendingGuestsFragment.create { eventViewModel.reload() }.show(childFragmentManager, PendingGuestsFragment::class.java.name)
    }

    /**
     * List and menu forms share openForm and differ only in view model, title and tracking name.
     */
    private fun openListForm(listId: Int?, name: String?) = openForm(listFormViewModel, listId, name, R.string.guestlist_list_form_title, ListFormTrackingNameProvider)

    private fun openMenuForm(menuId: Int?, name: String?) = openForm(menuFormViewModel, menuId, name, R.string.guestlist_menu_form_title, MenuFormTrackingNameProvider)

    private fun openForm(
        formViewModel: net.wellavik.planner.ui.views.basicinputform.BasicInputViewModel,
        id: Int?,
        name: String?,
        title: Int,
        trackingName: (Boolean) -> String
    ) {
        // An existing entry is passed only when id is non-null, and only then is the remove action
        // offered. Every save reloads the event.
        BasicInputFormFragment.create(
            id?.let { InputEntity(it, name) },
            formViewModel,
            trackingName,
            { eventViewModel.reload() },
            null,
            getString(title),
            getString(R.string.guestlist_name_form_hint),
            showRemoveAction = id != null
        ).show(childFragmentManager, BasicInputFormFragment::class.java.name)
    }

    /** A table's name and seats; a table given can also be deleted. */
    private fun openTableForm(table: GuestTable?) {
        // Built in code: two fields in a vertical layout, prefilled from the table when one is
        // given.
        val context = requireContext()
        val name = EditText(context).apply { hint = getString(R.string.guestlist_table_name_hint); setText(table?.name) }
        val seats = EditText(context).apply {
            hint = getString(R.string.guestlist_table_seats_hint)
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(table?.size?.toString())
        }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(seats)
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.guestlist_tab_tables)
            .setView(form)
            .setPositiveButton(R.string.guestlist_save) { _, _ ->
                val size = seats.text.toString().toIntOrNull() ?: 0
                // A new table gets TABLE_TYPE, and an edited one keeps its own type.
                if (table == null) eventViewModel.addTable(name.text.toString(), TABLE_TYPE, size)
                else eventViewModel.editTable(table.id, name.text.toString(), table.type, size)
            }
            .apply { if (table != null) setNeutralButton(R.string.guestlist_delete) { _, _ -> eventViewModel.deleteTable(table.id) } }
            .show()
    }

    /**
     * Callbacks reach views through binding?, so once it is null they touch nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The type sent for every table created from this screen.
         */
        private const val TABLE_TYPE = "round"

        /**
         * The arguments are kept in fields, not in a Bundle, and onComplete is reached only
         * through getOnComplete.
         */
        fun create(eventId: Int, onComplete: (() -> Unit)? = null) = EventDetailFragment().apply {
            this.eventId = eventId
            this.onComplete = onComplete
        }
    }
}
