/*
 * A base dialog that lists an event's items and deletes one on request; subclasses supply the
 * state stream, the load call and the delete call. The list is wired first, then the state is
 * observed, and only then is load called, so the first emission reaches the list. Content replaces
 * the rows. An error shows the connection-error view, flagged when it is a no-internet error.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.databinding.DialogSettingsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingItems
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/** The items (lists or menus) of an event, each of which can be deleted. */
abstract class SettingItemsDialogFragment : DialogFragment(), ConnectionErrorView2 {

    /**
     * Set by the subclasses' create before the dialog is shown, and read when their view models
     * are built.
     */
    protected var eventId = 0
    private var binding: DialogSettingsBinding? = null
    /**
     * The bin forwards the row's id to the subclass's delete.
     */
    private val adapter = SettingItemsAdapter { delete(it) }

    protected abstract val state: LiveData<ViewState>
    protected abstract fun load()
    protected abstract fun delete(id: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        binding?.connectionErrorView?.setup(this, viewLifecycleOwner)
        state.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            // A content value that is not a list gives no rows, and elements that are not items
            // are dropped.
            when (state) {
                is ViewState.Content -> adapter.submit((state.value as? List<*>).orEmpty().filterIsInstance<SettingItems.Item>())
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, javaClass.simpleName)
                else -> Unit
            }
        }
        // Runs after observe so the loading and result states are shown.
        load()
    }

    override fun onDestroyView() {
        // Cleared so that the null-safe calls in the observer do nothing once the view is gone.
        binding = null
        super.onDestroyView()
    }
}
