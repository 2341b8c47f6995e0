/*
 * Shows a dialog listing tables to move the selected guests to. The list is built once from
 * viewModel.getTables() into two expandable sections, or into a single empty item when no table
 * exists. Picking an open table sets the view model's selection, and the save button asks it to
 * move the guests. A Content state from its Rx view state closes the dialog and calls onMoved.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentMoveTableBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items.EmptyTableItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items.GuestTableItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items.SectionHeaderItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestSeatingSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel.MoveTableViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel.MoveTableViewModelImpl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Moves the selected guests of [source] to one table: the tables with room for all of them first,
 * the full ones after. [onMoved] runs once they are moved.
 */
class MoveTableFragment : DialogFragment() {

    /**
     * This is lateinit: create() must set it before the view model is first read in onViewCreated,
     * or Kotlin throws on access.
     */
    private lateinit var source: GuestSeatingSource
    private var onMoved: (() -> Unit)? = null
    private var binding: FragmentMoveTableBinding? = null
    private val viewModel: MoveTableViewModel by viewModel<MoveTableViewModelImpl> { parametersOf(source) }
    private val subscriptions = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMoveTableBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tables are read synchronously when the view is built and are not refreshed while the
        // dialog is open.
        val tables = viewModel.getTables()
        // Selecting a row picks that table; deselecting clears the selection rather than picking
        // another.
        val select: (Int, Boolean) -> Unit = { id, selected -> if (selected) viewModel.selectTable(id) else viewModel.clearSelection() }
        val items: List<IFlexible<*>> = if (tables.enabled.isEmpty() && tables.disabled.isEmpty()) {
            listOf(EmptyTableItem(emptyList()))
        } else {
            // Open tables get the select callback. Full tables are passed true with no callback,
            // so they are shown but cannot be picked. Both headers appear even when one list is
            // empty.
            listOf(
                SectionHeaderItem(getString(R.string.guestlist_move_to_table), tables.enabled.map { GuestTableItem(it, false, select) }),
                SectionHeaderItem(getString(R.string.guestlist_full_tables), tables.disabled.map { GuestTableItem(it, true) })
            )
        }
        val adapter = FlexibleAdapter(items)
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            saveButton.setClickAction { viewModel.save() }
        }
        // Runs after the adapter is attached, so the section headers open and show their tables at
        // once.
        adapter.expandAll()
        // Observed on the main thread because the handler touches views. The subscription is kept
        // in subscriptions and cleared with the view.
        viewModel.getViewState().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            if (state is ViewState.Content) {
                dismiss()
                onMoved?.invoke()
            }
        }.addTo(subscriptions)
    }

    override fun onDestroyView() {
        subscriptions.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun create(source: GuestSeatingSource, onMoved: (() -> Unit)?) = MoveTableFragment().apply {
            this.source = source
            this.onMoved = onMoved
        }
    }
}
