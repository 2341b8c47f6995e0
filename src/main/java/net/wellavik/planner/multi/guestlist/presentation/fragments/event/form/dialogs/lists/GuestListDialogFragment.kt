package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.databinding.DialogSettingsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.SettingItemsAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingItems
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The lists of an event; each can be deleted. */
class GuestListDialogFragment : DialogFragment(), ConnectionErrorView2 {

    private var eventId = 0
    private var binding: DialogSettingsBinding? = null
    private val viewModel: GuestListDialogContract by viewModel<GuestListViewModel> { parametersOf(eventId) }
    private val adapter = SettingItemsAdapter { viewModel.deleteList(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        binding?.connectionErrorView?.setup(this, viewLifecycleOwner)
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> adapter.submit((state.value as? List<*>).orEmpty().filterIsInstance<SettingItems.Item>())
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "GuestListDialogFragment")
                else -> Unit
            }
        }
        viewModel.loadLists()
    }

    override fun onRetry() = viewModel.onRetry()

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun create(eventId: Int) = GuestListDialogFragment().apply { this.eventId = eventId }
    }
}
