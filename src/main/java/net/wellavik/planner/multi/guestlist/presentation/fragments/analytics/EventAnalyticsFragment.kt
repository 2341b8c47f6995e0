/*
 * Shows an event's analytics in a dialog built from four lists: RSVP stats, genders, groups and
 * menus. The factory sets the event id and the callbacks as fields before the dialog is shown. The
 * view model is created lazily from that id. Each view creation asks it to load, then fills the
 * four adapters and the guest count from whatever content it emits. Closing the dialog always runs
 * the close callback. The settings button dismisses the dialog before handing over to the settings
 * callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentEventAnalyticsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.GenderInfoAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.GroupsInfoAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.GuestStatsAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.MenuInfoAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel.EventAnalyticsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The analytics of an event (or of the whole list for a null event): guests by RSVP status,
 * gender, group and menu. [onClose] runs when the sheet closes; [onSettings] opens the event's
 * settings.
 */
class EventAnalyticsFragment : DialogFragment() {

    /**
     * Read only when the view model is first created, so create must set it before the fragment's
     * view exists.
     */
    private var eventId: Int? = null
    private var onClose: (() -> Unit)? = null
    private var onSettings: (() -> Unit)? = null
    private var binding: FragmentEventAnalyticsBinding? = null
    /**
     * Koin builds the view model on first access, passing the current eventId; a null id reaches
     * it unchanged.
     */
    private val viewModel: EventAnalyticsViewModel by viewModel { parametersOf(eventId) }
    private val stats = GuestStatsAdapter()
    private val genders = GenderInfoAdapter()
    private val groups = GroupsInfoAdapter()
    private val menus = MenuInfoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEventAnalyticsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Each list gets its own LinearLayoutManager, since a layout manager can belong to
            // only one RecyclerView.
            listOf(rvStats to stats, rvGenders to genders, rvGroups to groups, rvMenus to menus).forEach { (list, adapter) ->
                list.layoutManager = LinearLayoutManager(requireContext())
                list.adapter = adapter
            }
            // The button shows only when a settings callback was passed to create.
            settingsButton.setVisible(onSettings != null)
            settingsButton.setClickAction {
                dismiss()
                onSettings?.invoke()
            }
            // The view model is handed to the error view, so a retry there goes straight to it.
            connectionErrorView.setup(viewModel, viewLifecycleOwner)
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> (state.value as? EventAnalyticsResponse)?.let { show(it) }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "EventAnalyticsFragment")
                else -> Unit
            }
        }
        // Runs on every view creation, so a recreated view fetches the analytics again.
        viewModel.loadAnalytics()
    }

    private fun show(analytics: EventAnalyticsResponse) {
        // Picks the plural form from the count: 1 gives the singular wording and 0 or 5 the plural
        // one, with the number inserted.
        binding?.guestCountView?.text = resources.getQuantityString(R.plurals.guestlist_guests_count, analytics.guestCount, analytics.guestCount)
        stats.updateItems(analytics.stats)
        genders.updateItems(analytics.genders)
        groups.updateItems(analytics.groups)
        menus.updateItems(analytics.menus)
    }

    /**
     * Runs for every dismissal, including the one the settings button makes, so onClose also fires
     * before the settings open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    /**
     * The view can be gone while the view model still emits; the callbacks reach the views through
     * binding?, so they do nothing once it is null.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * onSettings defaults to null, which hides the settings button.
         */
        fun create(eventId: Int?, onClose: (() -> Unit)?, onSettings: (() -> Unit)? = null) = EventAnalyticsFragment().apply {
            this.eventId = eventId
            this.onClose = onClose
            this.onSettings = onSettings
        }
    }
}
