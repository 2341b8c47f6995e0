/*
 * Shows the guest form as a dialog whose only list item is built around the view model, with a
 * save button, a loading view and a connection-error view. The view model's three picker subjects
 * open a list dialog of option names, and the chosen option goes back to the view model. Its
 * viewState drives the loading and error views. When a guest is saved, viewState also closes the
 * dialog and calls onSaved. The ids must be set by create before the view model is first read,
 * because they become its Koin parameters.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.adapters.items.GuestInformationItem
import net.wellavik.planner.multi.guestlist.databinding.FragmentGuestFormBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestSaved
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel.GuestFormViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The guest form: a new guest or an existing one ([guestId]), or a related guest of [parentId].
 * [onSaved] hears (saved, guest id, close the editing, first guest added) once the guest is saved.
 */
class GuestFormFragment : DialogFragment(), ConnectionErrorView2 {

    /**
     * Set only by create, as plain fields rather than fragment arguments; the view model reads all
     * three once, when it is first obtained.
     */
    private var guestId: Int? = null
    private var parentId: Int? = null
    private var eventId: Int? = null
    /**
     * Called right after dismiss with the flags chosen in the viewState observer.
     */
    private var onSaved: ((Boolean, Int?, Boolean, Boolean) -> Unit)? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the observers reach it through ?. so a
     * late call does nothing.
     */
    private var binding: FragmentGuestFormBinding? = null
    /**
     * Holds the item's bindDisposables and the three picker subscriptions. It is cleared, not
     * disposed, in onDestroyView, so it can take new ones when the view is built again.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Resolved lazily on first access, which is in onViewCreated, after create has set the ids.
     */
    private val viewModel: GuestFormViewModel by viewModel { parametersOf(guestId, parentId, eventId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGuestFormBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // The adapter has one item; adding its bindDisposables here ties that item's
            // subscriptions to this view's lifetime.
            recyclerView.adapter = FlexibleAdapter<IFlexible<*>>(listOf(GuestInformationItem(viewModel).also { viewDisposables.add(it.bindDisposables) }))
            // The outcome of the save comes back only through viewState.
            saveButton.setClickAction { viewModel.save() }
            connectionErrorView.setup(this@GuestFormFragment, viewLifecycleOwner)
        }
        // Until the form info loads, the options are null and pick returns at once, so a tap opens
        // nothing.
        viewModel.onGroupClick.subscribe { pick(viewModel.formInfo?.groups, viewModel::selectGroup) }.addTo(viewDisposables)
        viewModel.onAgeRangeClick.subscribe { pick(viewModel.formInfo?.ageRanges, viewModel::selectAgeRange) }.addTo(viewDisposables)
        viewModel.onGenderClick.subscribe { pick(viewModel.formInfo?.genders, viewModel::selectGender) }.addTo(viewDisposables)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            // Content carrying the loaded GuestFormInfo only hides the loading view; only a
            // GuestSaved closes the form.
            when (state) {
                is ViewState.Content -> (state.value as? GuestSaved)?.let { saved ->
                    dismiss()
                    // Of the flags, saved and close are always true here and first guest is always
                    // false; the id is the one the save returned.
                    onSaved?.invoke(true, saved.guestId, true, false)
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "GuestFormFragment")
                else -> Unit
            }
        }
        // load replaces the guest being edited. It runs only while no form info is held, so a view
        // rebuilt over the kept view model keeps the user's edits.
        if (viewModel.formInfo == null) viewModel.load()
    }

    /**
     * The error view's retry loads the form info again.
     */
    override fun onRetry() = viewModel.load()

    private fun pick(options: List<GuestFormInfo.Option>?, onPicked: (GuestFormInfo.Option) -> Unit) {
        val choices = options ?: return
        // which is the tapped row's index in the same order as choices, so with choices [A, B] a
        // tap on the second row passes B.
        AlertDialog.Builder(requireContext())
            .setItems(choices.map { it.name }.toTypedArray()) { _, which -> onPicked(choices[which]) }
            .show()
    }

    override fun onDestroyView() {
        // Ends the item's and the pickers' subscriptions for this view, so a rebuilt view does not
        // receive each event twice.
        viewDisposables.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The callback and ids live only in fields, so the caller must use this factory rather
         * than the constructor.
         */
        fun create(
            guestId: Int?,
            parentId: Int?,
            eventId: Int?,
            onSaved: ((Boolean, Int?, Boolean, Boolean) -> Unit)?
        ) = GuestFormFragment().apply {
            this.guestId = guestId
            this.parentId = parentId
            this.eventId = eventId
            this.onSaved = onSaved
        }
    }
}
