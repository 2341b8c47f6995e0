/*
 * Edits one event's settings, or creates an event when the id is null, in a dialog that talks to
 * its view model only through EventFormActions. The view model's single viewState carries every
 * outcome. A loaded form fills the fields, and a created, updated or deleted state closes the
 * dialog and runs the matching callback. A name error shows beside the field, and every other
 * error goes to the connection error view. The factory must set the id and callbacks before the
 * view model is first created.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentEventFormBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists.GuestListDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals.MealsDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormError
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormActions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The event-settings form: a new event (null id) or an existing one, with its lists and menus.
 * [onSaved] runs after a create or an edit, [onDeleted] after a delete.
 */
class EventFormFragment : DialogFragment(), ConnectionErrorView2 {

    /**
     * Null means a new event. It is read lazily as the view model's parameter.
     */
    private var eventId: Int? = null
    private var onSaved: (() -> Unit)? = null
    private var onDeleted: (() -> Unit)? = null
    private var binding: FragmentEventFormBinding? = null
    /**
     * Built as EventFormViewModel but typed as EventFormActions, so the fragment uses only that
     * interface.
     */
    private val viewModel: EventFormActions by viewModel<EventFormViewModel> { parametersOf(eventId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEventFormBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            sharedSwitch.text = getString(R.string.guestlist_shared_guests)
            duplicateSwitch.text = getString(R.string.guestlist_duplicate_subgroups)
            // A local copy, so the click lambdas capture a non-null Int after the check.
            val id = eventId
            // A new event has no lists, menus or delete action yet.
            listsButton.setVisible(id != null)
            menusButton.setVisible(id != null)
            deleteButton.setVisible(id != null)
            if (id != null) {
                listsButton.setClickAction { GuestListDialogFragment.create(id).show(childFragmentManager, "lists") }
                menusButton.setClickAction { MealsDialogFragment.create(id).show(childFragmentManager, "menus") }
                deleteButton.setClickAction { viewModel.deleteEvent() }
            }
            saveButton.setClickAction {
                // Sends the typed name with both switch states; the view model answers through
                // viewState.
                viewModel.save(nameField.text.toString(), sharedSwitch.isChecked(), duplicateSwitch.isChecked())
            }
            connectionErrorView.setup(this@EventFormFragment, viewLifecycleOwner)
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            // The name error shows only for EventFormNameError; any other state hides it.
            binding?.nameError?.setVisible(state is ViewState.Error && state.error is EventFormError.EventFormNameError)
            when (state) {
                is ViewState.Content -> render(state.value as? EventFormState)
                is ViewState.Error -> if (state.error !is EventFormError.EventFormNameError) {
                    binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "EventFormFragment")
                }
                else -> Unit
            }
        }
        // Runs on every view creation.
        viewModel.getDetail()
    }

    /**
     * A retry from the connection error view calls refresh, not getDetail.
     */
    override fun onRetry() = viewModel.refresh()

    private fun render(state: EventFormState?) {
        when (state) {
            is EventFormState.EventFormLoadedState -> binding?.apply {
                nameField.setText(state.eventForm.event.title)
                sharedSwitch.setChecked(state.eventForm.settings.trackMeals)
                duplicateSwitch.setChecked(state.eventForm.settings.seatingChart)
                // Delete hides for the default event, even when it already exists.
                deleteButton.setVisible(eventId != null && !state.eventForm.event.isDefault)
            }
            is EventFormState.EventCreatedState, EventFormState.EventUpdatedState -> {
                dismiss()
                onSaved?.invoke()
            }
            // Deleting runs onDeleted rather than onSaved.
            EventFormState.EventDeletedState -> {
                dismiss()
                onDeleted?.invoke()
            }
            // Content that is not an EventFormState arrives as null and is ignored.
            null -> Unit
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * onDeleted defaults to null, so the dialog just closes after a delete.
         */
        fun create(eventId: Int?, onSaved: (() -> Unit)?, onDeleted: (() -> Unit)? = null) = EventFormFragment().apply {
            this.eventId = eventId
            this.onSaved = onSaved
            this.onDeleted = onDeleted
        }
    }
}
