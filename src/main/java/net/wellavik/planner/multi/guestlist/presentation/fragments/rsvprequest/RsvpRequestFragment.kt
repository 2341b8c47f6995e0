/*
 * A full-screen dialog for picking guests from a searchable list and sending them either an RSVP
 * request or an online invitation, chosen by messageOptions. onViewCreated binds the view, builds
 * the toolbar, search field, list and empty view, registers the state observer and then calls
 * viewModel.load(). Search text goes to the view model, and each Content state refreshes the list,
 * the empty view and the toolbar items. Selection changes, from list rows or from chip close
 * icons, rebuild the chips and enable the send item. Send opens a message dialog whose completion
 * dismisses this one and runs onCompleteAction.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import net.wellavik.libraries.accessibility.extensions.announce
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.attachSearchView
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.RequestRsvpDialogBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.RsvpRequestMessageFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailEntryHandler
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.GuestEmailViewModel
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenToolbarHost
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RsvpRequestFragment :
    DialogFragment(),
    FullScreenToolbarHost,
    RequestRSVPDialogAccessibility {

    companion object {
        /**
         * Sets the options and callbacks directly on the new instance rather than in arguments.
         * messageOption selects the title, menu, hint and empty texts, and guestId reaches the
         * view model through parametersOf.
         */
        fun create(
            messageOption: MessageOptions,
            guestId: Int? = null,
            onPrimaryAction: (() -> Unit)? = null,
            onCompleteAction: (() -> Unit)? = null
        ): RsvpRequestFragment {
            return RsvpRequestFragment().apply {
                messageOptions = messageOption
                preselectedId = guestId
                this.onPrimaryAction = onPrimaryAction
                this.onCompleteAction = onCompleteAction
            }
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every use goes through ?., so calls made
     * while no view is bound do nothing.
     */
    private var binding: RequestRsvpDialogBinding? = null
    private var adapter: GuestAdapter? = null
    private var messageOptions = MessageOptions.REQUEST_RSVP
    private var preselectedId: Int? = null
    private var onPrimaryAction: (() -> Unit)? = null
    private var onCompleteAction: (() -> Unit)? = null
    /**
     * Created lazily by Koin, so the parameter lambda reads preselectedId on first access. That
     * access happens in onViewCreated, after create has assigned it.
     */
    private val viewModel: RsvpRequestViewModel by viewModel<RsvpRequestViewModelImpl> {
        parametersOf(preselectedId)
    }
    /**
     * Handed to the email input form as its handler in showEmailFormDialog.
     */
    private val emailViewModel: EmailEntryHandler by viewModel<GuestEmailViewModel>()
    override fun isAppBarExpanded(): Boolean = true
    /**
     * Read from the current binding on every access, so it is null while no view is bound.
     */
    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    override val coroutineScope: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style has to be set here, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of super is discarded. The layout is inflated unattached, and the fragment
        // framework attaches the returned view.
        return inflater.inflate(R.layout.request_rsvp_dialog, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setupViews, because every setup step reads it. load runs
        // last, once the adapter and the observer are both in place.
        binding = RequestRsvpDialogBinding.bind(view)
        setupViews()
        observeViewModel()
        viewModel.load()
    }

    override val viewBinding: RequestRsvpDialogBinding? get() = binding

    private fun observeViewModel() {
        // Every emission first shows the list and hides the error view. The loading view is shown
        // only for Loading, and the Error branch hides the list again.
        viewModel.state.observe(this) { viewState ->
            binding?.apply {
                loadingView.setVisible(viewState is ViewState.Loading)
                recyclerView.show()
                connectionErrorView.hide()
            }
            // A Content whose value is not an RsvpRequestState is ignored by the safe cast.
            when (viewState) {
                is ViewState.Content -> (viewState.value as? RsvpRequestState)?.also { handleState(it) }
                is ViewState.Error -> showError(viewState.error)
                else -> {
                    // No action needed for other states
                }
            }
        }
    }

    private fun setupViews() {
        binding?.apply {
            toolbar.setupToolbar()
            setupSearch()
            setupRecycler()
            setupPrimaryButton()
            // These when expressions over MessageOptions must cover every enum value, so adding a
            // value requires a new branch here and in the other option switches.
            selectionHint.text = when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> getString(R.string.rsvp_request_selection_hint)
                MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.online_invitation_selection_hint)
            }
            connectionErrorView.setup(viewModel, this@RsvpRequestFragment)
            // The list stays hidden until the first state emission calls show on it.
            recyclerView.hide()
        }
        enableAccessibilityViews()
    }

    private fun MaterialToolbar.setupToolbar() {
        val toolbarTitle = getString(
            when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> R.string.rsvp_request_title
                MessageOptions.SEND_ONLINE_INVITATION -> R.string.online_invitation_title
            }
        )
        // The lambdas passed here dismiss the dialog and scroll the list back to its first row.
        configureToolbar(
            this,
            toolbarTitle,
            { dismiss() },
            R.string.toolbar_navigation_description,
            { binding?.recyclerView?.scrollToPosition(0) }
        )
        val menuRes = when (messageOptions) {
            MessageOptions.REQUEST_RSVP -> R.menu.request_rsvp
            MessageOptions.SEND_ONLINE_INVITATION -> R.menu.send_online_invitation
        }
        inflateMenu(menuRes)
        // Send starts disabled because nothing is selected yet. This call also installs the menu
        // click listener.
        setSendEnabled(false)
    }

    private fun setupSearch() {
        binding?.searchView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only onTextChanged acts. It sends the whole current text to viewModel.search on
            // every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    viewModel.search(it.toString())
                }
            }
        })
    }

    private fun setupRecycler() {
        // Built once from viewModel.guests(). Later updates reach it only through the notify calls
        // in renderContent and in the chip and email handlers.
        adapter = GuestAdapter(
            viewModel.guests(),
            onSelectionChanged = ::onGuestSelectionChanged,
            onEditGuestEmail = { showEmailFormDialog(it) }
        )
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because inside run, the bare name adapter means the
            // RecyclerView's own property.
            adapter = this@RsvpRequestFragment.adapter
            attachSearchView(binding?.searchView)
        }
    }

    private fun setupPrimaryButton() {
        binding?.apply {
            emptyView.messageText.text = when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> getString(R.string.rsvp_request_empty_message)
                MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.online_invitation_empty_message)
            }
            // The dialog is dismissed first, then the caller's primary action runs.
            emptyView.actionButton.setOnClickListener {
                dismiss()
                onPrimaryAction?.invoke()
            }
        }
    }

    private fun handleState(state: RsvpRequestState) {
        when (state) {
            is RsvpRequestState.Content -> renderContent(state)
        }
    }

    private fun renderContent(content: RsvpRequestState.Content) {
        binding?.apply {
            // Redraws every row on each Content state, including after a search.
            recyclerView.adapter?.notifyDataSetChanged()
            // The empty view follows the filtered list. For example, a search with no matches
            // shows it even when guests exist.
            emptyView.root.setVisible(viewModel.filteredGuests().isEmpty())
            binding?.toolbar?.menu?.run {
                // All toolbar items are hidden while the filtered list is empty and shown again
                // once it has entries.
                for (index in 0 until size()) {
                    getItem(index).setVisible(viewModel.filteredGuests().isNotEmpty())
                }
            }
        }
        prepareForAccessibility(viewModel.filteredGuests().isEmpty())
    }

    private fun showError(error: Any?) {
        binding?.apply {
            recyclerView.hide()
            // The first flag is true only for NoInternet. formatStatus receives the opposite flag,
            // so it is true for any other error.
            connectionErrorView.showError(
                error is ErrorResponse.NoInternet,
                TrackingLogMessages().formatStatus(
                    error !is ErrorResponse.NoInternet,
                    "ImportContactsDialogFragment",
                    ""
                )
            )
        }
    }

    private fun onGuestSelectionChanged() {
        // Reached from the adapter's selection callback and from chip close icons.
        setSendEnabled(viewModel.selectedGuests().isNotEmpty())
        renderGuestChips(viewModel.selectedGuests())
    }

    private fun renderGuestChips(guestList: List<RSVPGuest>) {
        binding?.chipScrollView?.setVisible(guestList.isNotEmpty())
        binding?.selectionHint?.setVisible(guestList.isEmpty())
        binding?.chipGroup?.run {
            // The chips are rebuilt from scratch on every change. With three guests selected, the
            // group ends with exactly three chips.
            removeAllViews()
            guestList.forEach { guest ->
                (layoutInflater.inflate(R.layout.input_chip, this, false) as Chip)
                    .apply {
                        text = guest.fullName()
                        this.isClickable = false
                        this.isCheckedIconVisible = false
                        this.isChipIconVisible = false
                        this.isCloseIconVisible = true
                        contentDescription =
                            "${guest.name} ${getString(R.string.guest_chip_remove_description)}"
                    }.also {
                        addView(it)
                        // Deselects the guest, then rebuilds the chips and send state, which
                        // removes this chip. It then redraws the guest's row and announces the
                        // removal.
                        it.setOnCloseIconClickListener { _ ->
                            guest.selected = false
                            onGuestSelectionChanged()
                            adapter?.run {
                                notifyItemChanged(items().indexOf(guest))
                            }
                            announce("${guest.name} ${getString(R.string.guest_chip_removed_announcement)}")
                        }
                    }
            }
        }
    }

    private fun setSendEnabled(enabled: Boolean) {
        // Item 0 is the one enabled or disabled here. The click listener is replaced on every
        // call, and only action_send is handled.
        binding?.toolbar?.menu?.getItem(0)?.isEnabled = enabled
        binding?.toolbar?.setSafeMenuItemClickListener {
            when (it?.itemId) {
                R.id.action_send -> {
                    // The ids of the currently selected guests are passed to the message dialog.
                    openMessageDialog(viewModel.selectedGuests().map { guest -> guest.id })
                    true
                }

                else ->
                    false
            }
        }
    }

    private fun openMessageDialog(selectedIds: List<Int>) {
        // Shown in the child fragment manager. Its completion callback closes this dialog and then
        // runs onCompleteAction.
        RsvpRequestMessageFragment.newInstance(selectedIds) {
            dismiss()
            onCompleteAction?.invoke()
        }.show(childFragmentManager, RsvpRequestMessageFragment::class.java.simpleName)
    }

    private fun showEmailFormDialog(guest: RSVPGuest) {
        // Opens the email form for one guest. The first callback logs a status with the success
        // flag inverted.
        BasicInputFormFragment.create(
            guest.toEmailFormEntity(),
            emailViewModel,
            { success: Boolean ->
                TrackingLogMessages().formatStatus(!success, "EmailFormBottomSheetDialog", "")
            },
            {
                // Any event other than EntityUpdated sets the email to an empty string. The
                // guest's row is then redrawn.
                guest.email = (it as? EntityEvent.EntityUpdated)?.entityName.orEmpty()
                adapter?.run {
                    notifyItemChanged(items().indexOf(guest))
                }
            },
            {
                // The third callback opens a confirmation dialog whose positive button reopens
                // this form.
                showGuestOptionsDialog(guest)
            },
            guest.fullName(),
            getString(R.string.guest_list_email_form_hint),
            32,
            false
        ).show(childFragmentManager, BasicInputFormFragment::class.java.name)
    }

    private fun showGuestOptionsDialog(guest: RSVPGuest) {
        // Without a context, no dialog is created and nothing is shown.
        context?.let {
            it.createAlertDialogFromResources(
                title = R.string.email_edit_dialog_title,
                message = R.string.email_edit_dialog_message,
                negative = ResourceDialogButton(
                    R.string.email_edit_dialog_dismiss,
                    listener = { dialog, _ ->
                        dialog.dismiss()
                    }
                ),
                positive = ResourceDialogButton(
                    R.string.email_edit_dialog_confirm,
                    listener = { dialog, _ ->
                        dialog.dismiss()
                        showEmailFormDialog(guest)
                    }
                )
            )
        }?.show()
    }
}
