/*
 * Shows a full-screen dialog that lists guests, lets the user filter and select them, and lets
 * them edit a guest's email. onViewCreated builds the views, starts observing the RSVP view
 * model's state and then asks it to load guests. Each Content state redraws the list, and each
 * Error state replaces the list with the connection error view. Selection changes, whether from
 * the adapter or from a chip's close icon, go through onGuestSelectionChanged, which updates the
 * Done item and rebuilds the chips. Use create() to build the fragment, because the view model is
 * created lazily with guestListId and the callbacks are set only there.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import net.wellavik.libraries.accessibility.extensions.announceMessage
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.bindSearch
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.updateMenuItemState
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentRsvpRequestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailEntryHandler
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.GuestEmailViewModel
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RsvpRequestFragment2 : FullScreenDialogFragment(), SendOnlineInvitationsDialogAccessibility {

    /**
     * Declared as EmailEntryHandler and handed to each email form, so every form opened from this
     * screen shares one view model.
     */
    private val emailViewModel: EmailEntryHandler by viewModel<GuestEmailViewModel>()

    /**
     * Koin evaluates the parameters lambda on first access, which is in setupViews, so it receives
     * the guestListId that create() assigned. A null id is passed through unchanged.
     */
    private val rsvpViewModel: RsvpRequestViewModel by viewModel<RsvpRequestViewModelImpl> {
        parametersOf(guestListId)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later access goes through
     * getViewBinding()?. and does nothing once the view is gone.
     */
    private var binding: FragmentRsvpRequestBinding? = null

    private var adapter: GuestAdapter? = null
    /**
     * These callbacks are plain fields, filled in only by create(). If they are null, the matching
     * action does nothing.
     */
    private var onSendClick: (() -> Unit)? = null
    private var onGuestsSelected: ((List<Int>) -> Unit)? = null
    private var guestListId: Int? = null
    private var selectionChanged = false
    /**
     * Chooses the string resources for the toolbar title, the no-selection text and the empty-list
     * message. Without create() it stays REQUEST_RSVP.
     */
    private var messageOption = MessageOptions.REQUEST_RSVP

    private val appBar: AppBarLayout?
        get() = getViewBinding()?.appBarLayout

    override fun getViewBinding(): FragmentRsvpRequestBinding? = binding

    override fun getAppBarLayout(): AppBarLayout? = appBar

    override fun isAppBarExpanded(): Boolean = selectionChanged

    override fun getAccessibilityViews(): List<View?> =
        super<SendOnlineInvitationsDialogAccessibility>.getAccessibilityViews()

    override fun getLifecycleOwner() = lifecycleScope

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        val viewBinding = FragmentRsvpRequestBinding.inflate(inflater, container, false).also {
            binding = it
        }

        return viewBinding.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super.onDestroyView, so callbacks that arrive late see
        // null rather than dead views.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after the setup done in onViewCreated, so it reapplies the binding
        // each time the dialog comes back.
        getViewBinding()?.let { bindViewBinding(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before states are observed, otherwise renderContent's
        // notifyDataSetChanged would find no adapter to refresh.
        getViewBinding()?.let { setupViews(it) }
        observeViewState()
        // Loading starts only after the observer is attached, so the Loading state and the states
        // that follow all reach this screen.
        rsvpViewModel.loadGuests()
    }

    private fun observeViewState() {
        // Every emission first resets the shared views: the spinner shows only for Loading, the
        // list is shown and the error view is hidden. An Error state then hides the list again.
        rsvpViewModel.getViewState().observe(this) { state ->
            getViewBinding()?.loadingView?.setVisible(state is ViewState.Loading)
            getViewBinding()?.rvContacts?.show()
            getViewBinding()?.connectionErrorView?.hide()

            when (state) {
                is ViewState.Content -> {
                    ((state as? ViewState.Content<*>)?.value as? RsvpRequestState)?.let {
                        handleState(it)
                    }
                }
                is ViewState.Error -> showErrorState(state.error)
                else -> Unit
            }
        }
    }

    private fun handleState(state: RsvpRequestState) {
        when (state) {
            is RsvpRequestState.Content -> renderContent(state)
        }
    }

    private fun setupViews(viewBinding: FragmentRsvpRequestBinding) {
        prepareToolbar(viewBinding)
        setupFilter(viewBinding)
        prepareList(viewBinding)
        setupButton(viewBinding)

        viewBinding.emptyText.setText(
            when (messageOption) {
                MessageOptions.REQUEST_RSVP -> R.string.rsvp_request_no_selection
                MessageOptions.SEND_ONLINE_INVITATION -> R.string.online_invitation_no_selection
            }
        )

        // The list stays hidden until the first state emission calls show() on it.
        viewBinding.connectionErrorView.setup(rsvpViewModel, this)
        viewBinding.rvContacts.hide()
    }

    private fun prepareToolbar(viewBinding: FragmentRsvpRequestBinding) {
        viewBinding.toolbar.apply {
            val toolbarCaption = when (messageOption) {
                MessageOptions.REQUEST_RSVP -> R.string.rsvp_request_title
                MessageOptions.SEND_ONLINE_INVITATION -> R.string.online_invitation_title
            }
            configureFullScreenToolbar(
                title = getString(toolbarCaption),
                onNavigate = { dismiss() }
            )
            // Done reports the ids of the currently selected guests and consumes the click. It
            // does not dismiss the dialog.
            setSafeMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menuDone) {
                    onGuestsSelected?.invoke(rsvpViewModel.selectedGuests.map { it.id })

                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupFilter(viewBinding: FragmentRsvpRequestBinding) {
        viewBinding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Each keystroke pushes the full current text to the view model, so filtering
                // follows the field live.
                text?.let { rsvpViewModel.setFilter(it.toString()) }
            }
            override fun afterTextChanged(p0: Editable?) = Unit
        })
    }

    private fun prepareList(viewBinding: FragmentRsvpRequestBinding) {
        // The adapter is given the view model's guests list directly, so changes the view model
        // makes appear after the notify calls in this class.
        adapter = GuestAdapter(
            rsvpViewModel.guests,
            ::onGuestSelectionChanged,
            ::showEmailForm
        )

        viewBinding.rvContacts.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RsvpRequestFragment2.adapter
        }

        viewBinding.rvContacts.bindSearch(viewBinding.etFilter)
    }

    private fun setupButton(viewBinding: FragmentRsvpRequestBinding) {
        val content = when (messageOption) {
            MessageOptions.REQUEST_RSVP -> getString(R.string.rsvp_request_empty_message)
            MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.online_invitation_empty_message)
        }

        viewBinding.emptyView.apply {
            messageText.text = content
            // The dialog is dismissed before onSendClick runs, so the callback acts after this
            // screen is closed.
            sendButton.setOnClickListener {
                dismiss()
                onSendClick?.invoke()
            }
        }
    }

    private fun RsvpRequestFragment2.renderContent(
        content: RsvpRequestState.Content
    ) {
        getViewBinding()?.let {
            // All rows are redrawn. The empty view depends on the unfiltered guests, while
            // accessibility uses filteredGuests. For example, with 10 guests and a filter that
            // matches none, the empty view stays hidden but noResults is true.
            it.rvContacts.adapter?.notifyDataSetChanged()
            it.emptyView.root.setVisible(rsvpViewModel.guests.isEmpty())
        }

        val noResults = rsvpViewModel.filteredGuests.isEmpty()

        prepareForAccessibility(noResults)
    }

    private fun RsvpRequestFragment2.showErrorState(error: Throwable) {
        getViewBinding()?.rvContacts?.hide()

        // Only NoInternet counts as a connectivity failure; any other Throwable passes true as
        // formatStatus's first argument.
        val noInternet = error is ErrorResponse.NoInternet
        val message = TrackingLogMessages().formatStatus(
            !noInternet, "ImportContactsDialogFragment", null
        )

        getViewBinding()?.connectionErrorView?.showResult(noInternet, message)
    }

    private fun onGuestSelectionChanged() {
        // Done is enabled only while at least one guest is selected. The colours follow that
        // state.
        getViewBinding()?.toolbar?.updateMenuItemState(
            menuId = R.id.menuDone,
            enabled = rsvpViewModel.selectedGuests.isNotEmpty(),
            enableColor = R.color.guest_list_toolbar_menu_enabled,
            disableColor = R.color.guest_list_toolbar_menu_disabled
        )

        renderSelectedChips(rsvpViewModel.selectedGuests)
    }

    private fun renderSelectedChips(selectedGuests: List<RSVPGuest>) {
        // The chip row and the no-selection text are never visible together.
        getViewBinding()?.chipScroll?.setVisible(selectedGuests.isNotEmpty())
        getViewBinding()?.emptyText?.setVisible(selectedGuests.isEmpty())

        val group = getViewBinding()?.chipGroup ?: return
        // Chips are rebuilt from scratch on each call, so the group always matches selectedGuests
        // exactly.
        group.removeAllViews()

        selectedGuests.forEach { guest ->
            val chip:Chip = layoutInflater.inflate(
                R.layout.item_chip,
                group,
                false
            ) as Chip

            chip.apply {
                text = guest.name
                isClickable = false
                isCheckedIconVisible = false
                isChipIconVisible = false
                isCloseIconVisible = true
                contentDescription = "${guest.name} ${getString(R.string.guest_list_chip_remove_description)}"

                group.addView(this)

                setOnCloseIconClickListener {
                    // Deselecting the guest in place and then calling onGuestSelectionChanged
                    // rebuilds the chips, which also removes this one.
                    guest.selected = false

                    onGuestSelectionChanged()

                    adapter?.let {
                        // indexOf compares with equals, so the row refreshed is the first adapter
                        // item equal to this guest.
                        val guestPosition = it.items.indexOf(guest)

                        it.notifyItemChanged(guestPosition)
                    }
                    // The announcement tells screen readers which guest was removed.
                    group.announceMessage(
                        "${guest.name} ${getString(R.string.guest_list_guest_deselected)}"
                    )
                }
            }
        }
    }

    private fun showEmailForm(guest: RSVPGuest) {
        // The guest's email is set only from an EntityUpdated event's name. Any other event, or a
        // null name, sets the email to an empty string. onLaunchSearch opens the remove dialog for
        // the same guest.
        BasicInputFormFragment.create(
            resourceProvider = guest.toEmailFormEntity(),
            viewModel = emailViewModel,
            otherStatusDecoration = {
                TrackingLogMessages().formatStatus(!it, "EmailFormBottomSheetDialog", null)
            },
            onEvent = { event ->
                when (event) {
                    is EntityEvent.EntityUpdated -> event.entityName ?: ""
                    else -> ""
                }.also { email ->
                    guest.email = email
                    // Only this guest's row is refreshed, so the list shows the new email without
                    // a full redraw.
                    adapter?.let {
                        val guestPosition = it.items.indexOf(guest)

                        it.notifyItemChanged(guestPosition)
                    }
                }
            },
            onLaunchSearch = {
                showRemoveGuestDialog(guest)
            },
            nameHint = guest.fullName(),
            titleText = getString(R.string.guest_list_email_form_hint),
            maxTextFieldResourceLimit = 32,
            showOkButton = false
        ).show(childFragmentManager, BasicInputFormFragment::class.java.name)
    }

    /**
     * Both buttons close the alert. The positive button then reopens the email form for the same
     * guest.
     */
    private fun showRemoveGuestDialog(guest: RSVPGuest) {
        context?.createAlertDialogFromResources(
            title = R.string.guest_list_email_dialog_title,
            body = R.string.guest_list_email_dialog_message,
            positiveButton = ResourceDialogButton(R.string.guest_list_email_dialog_positive) { dialog, _ ->
                dialog.dismiss()

                showEmailForm(guest)
            },
            negativeButton = ResourceDialogButton(R.string.guest_list_email_dialog_negative) { dialog, _ ->
                dialog.dismiss()
            }
        )?.show()
    }

    companion object {
        /**
         * Builds the fragment and assigns the option, id and callbacks before any lifecycle
         * callback runs, so setup and the lazy view model both see them.
         */
        fun create(
            messageOption: MessageOptions,
            guestListId: Int?,
            onSendClick: (() -> Unit)?,
            onGuestsSelected: ((List<Int>) -> Unit)?
        ) = RsvpRequestFragment2().apply {
            this.messageOption = messageOption
            this.guestListId = guestListId
            this.onSendClick = onSendClick
            this.onGuestsSelected = onGuestsSelected
        }
    }
}
