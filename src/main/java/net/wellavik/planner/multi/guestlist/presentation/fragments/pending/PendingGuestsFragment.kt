/*
 * Lists pending guests in a dialog whose rows call the view model to confirm or reject each one.
 * The view model reports through viewState. A Loaded list fills the adapter and GuestRemoved drops
 * one row. A Content of PendingGuestsState.Loading refreshes the guest list behind and closes the
 * dialog.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending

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
import net.wellavik.planner.multi.guestlist.databinding.FragmentPendingGuestsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.adapter.PendingGuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsState
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel.PendingGuestsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel.PendingGuestsViewModelImpl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The guests who answered the RSVP and are not on the list yet: each is confirmed (joins the list)
 * or rejected. [onRefreshGuestList] runs after each, so the list behind shows the change.
 */
class PendingGuestsFragment : DialogFragment() {

    /**
     * Defaults to a no-op. create() must replace it before the view model is first read, because
     * it is handed to the view model as a Koin parameter.
     */
    private var onRefreshGuestList: () -> Unit = {}
    private var binding: FragmentPendingGuestsBinding? = null
    private val viewModel: PendingGuestsViewModel by viewModel<PendingGuestsViewModelImpl> { parametersOf(onRefreshGuestList) }
    /**
     * Lazy, so the view model exists when the adapter first needs its reject and confirm
     * callbacks. The adapter starts empty until Loaded arrives.
     */
    private val adapter by lazy {
        PendingGuestAdapter(mutableListOf(), viewModel::showGuestRejected, viewModel::showGuestConfirmed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPendingGuestsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            // Confirms every row currently shown, using the ids in the adapter at the moment of
            // the tap.
            confirmAllButton.setClickAction { viewModel.showGuestIds(adapter.items.map { it.id }) }
            // The view model is the retry target of the connection error view.
            connectionErrorView.setup(viewModel, viewLifecycleOwner)
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> when (val content = state.value) {
                    is PendingGuestsState.Loaded -> adapter.replaceGuests(content.pendingList)
                    is PendingGuestsState.GuestRemoved -> adapter.removeGuest(content.guestId)
                    // The list behind is refreshed before this dialog closes.
                    PendingGuestsState.Loading -> {
                        onRefreshGuestList()
                        dismiss()
                    }
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "PendingGuestsFragment")
                else -> Unit
            }
        }
        // Loads on every view creation, so a recreated view shows the current pending list.
        viewModel.reload()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun create(onRefreshGuestList: () -> Unit) = PendingGuestsFragment().apply {
            this.onRefreshGuestList = onRefreshGuestList
        }
    }
}
