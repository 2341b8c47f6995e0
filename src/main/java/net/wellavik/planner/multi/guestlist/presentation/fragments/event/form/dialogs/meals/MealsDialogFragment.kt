/*
 * Binds the shared item dialog to the menus view model: state, load, delete and retry all forward
 * to it. The view model is built with the event id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals

import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.SettingItemsDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The menus (meals) of an event; each can be deleted. */
class MealsDialogFragment : SettingItemsDialogFragment() {

    private val viewModel: MealsDialogContract by viewModel<MealsViewModel> { parametersOf(eventId) }

    override val state get() = viewModel.stateLiveData
    override fun load() = viewModel.loadMenus()
    override fun delete(id: Int) = viewModel.deleteMenu(id)
    override fun onRetry() = viewModel.onRetry()

    companion object {
        // The id goes into a plain field on the new instance, so it must be set here before the
        // dialog is shown.
        fun create(eventId: Int) = MealsDialogFragment().apply { this.eventId = eventId }
    }
}
