/*
 * Binds the shared item dialog to the guest-list view model: state, load, delete and retry all
 * forward to it. The view model is built with the event id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists

import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.SettingItemsDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The lists of an event; each can be deleted. */
class GuestListDialogFragment : SettingItemsDialogFragment() {

    private val viewModel: GuestListDialogContract by viewModel<GuestListViewModel> { parametersOf(eventId) }

    override val state get() = viewModel.stateLiveData
    override fun load() = viewModel.loadLists()
    override fun delete(id: Int) = viewModel.deleteList(id)
    override fun onRetry() = viewModel.onRetry()

    companion object {
        // The id goes into a plain field on the new instance, so it must be set here before the
        // dialog is shown.
        fun create(eventId: Int) = GuestListDialogFragment().apply { this.eventId = eventId }
    }
}
