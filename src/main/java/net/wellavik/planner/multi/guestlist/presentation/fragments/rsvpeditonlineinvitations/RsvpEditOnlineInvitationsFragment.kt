/*
 * Runs the online invitation editor as a dialog. bindViews wires every field, card and button to
 * the view model, mostly through updateForm. Cover images go through the injected ImagePicker,
 * whose pick, crop and permission results arrive as event bus events; small launcher and handler
 * classes handle them by calling back into this fragment. The view model answers through one
 * ViewState stream that render turns into field values, the cover, the chosen event, template
 * announcements or the preview dialog. Errors become a toast or the connection error view.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.planner.android.managers.images.ImagePicker
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.RsvpEditInvitationBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.RsvpEditOnlineInvitationsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.RsvpInvitationPreviewFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.RsvpWebsiteFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The online-invitation editor: its cover (from the gallery or the camera), its texts, event, date
 * and place, what it includes, and its templates. Preview needs the wedding website, which is
 * created first when missing. [onSent] runs once the invitation is sent from the preview.
 */
class RsvpEditOnlineInvitationsFragment : DialogFragment(), RsvpEditAccessibility {

    internal val viewModel: RsvpEditOnlineInvitationsViewModel by viewModel()
    /**
     * Public because the launcher and handler classes call it. Its cropped file reaches
     * uploadCover through the listener set in onViewCreated.
     */
    val imagePicker: ImagePicker by inject { parametersOf(1024 to 576, 16 to 9) }
    private val eventBus: EventTracker by inject()
    private var binding: RsvpEditInvitationBinding? = null
    /**
     * Filled from the last loaded invitation. pickEvent and the event title lookup read it, and
     * while it is empty the event picker shows no rows.
     */
    private var events: List<InvitationInfo.Event> = emptyList()
    private var onSent: (() -> Unit)? = null

    /** The binding that holds the submit buttons. */
    val submitBinding: RsvpEditInvitationBinding? get() = binding
    val defaultSubmitMargin: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RsvpEditInvitationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
        // Each cropped file is handed to the view model for upload; a CoverUploaded state then
        // shows it.
        imagePicker.setResultListener { file -> viewModel.uploadCover(file) }
        // The picker's results come back to the activity, which posts them on the event bus: the gallery's (301)
        // and the camera's (401) go to the cropper, the cropper's (501) is the cover.
        eventBus.contactsResultEvent().observe(viewLifecycleOwner) { it.ifNotHandled(CropResultHandler(this)) }
        eventBus.contactPickedEvent().observe(viewLifecycleOwner) { it.ifNotHandled(CropImageLauncher(this)) }
        eventBus.fileChooserResultEvent().observe(viewLifecycleOwner) { it.ifNotHandled(PickedImageHandler(this)) }
        // Once the storage (gallery) or camera permission that the picker asked for is granted, the pick starts
        eventBus.syncPermissionEvent().observe(viewLifecycleOwner) { it.ifNotHandled(GalleryPickerLauncher(this)) }
        eventBus.sharePermissionEvent().observe(viewLifecycleOwner) { it.ifNotHandled(CameraPickerLauncher(this)) }
        // Content that is not an InvitationViewState renders as null, which only hides the error
        // view.
        viewModel.getViewStateData().observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> render(state.value as? InvitationViewState)
                is ViewState.Error -> showError(state.error)
                else -> Unit
            }
        }
        // Starts loading only after the bindings and observers exist.
        viewModel.initialize()
    }

    private fun RsvpEditInvitationBinding.bindViews() {
        prepareAccessibility()
        setRequestLabelDescription()
        cards.weddingCard.title = getString(R.string.guestlist_wedding_website_card)
        cards.requestCard.title = getString(R.string.guestlist_rsvp_card)
        cards.setCardsAccessibility()
        // Every field change is pushed as its own FormValue. Only the date passes true as the
        // second argument.
        cards.weddingCard.onCheckedChanged = { viewModel.updateForm(FormValue.IncludeWeddingWebsiteValue(it), false) }
        cards.requestCard.onCheckedChanged = { viewModel.updateForm(FormValue.IncludeRsvpValue(it), false) }
        titleField.onText { viewModel.updateForm(FormValue.TitleValue(it), false) }
        userNameField.onText { viewModel.updateForm(FormValue.UserNameValue(it), false) }
        partnerNameField.onText { viewModel.updateForm(FormValue.PartnerNameValue(it), false) }
        messageField.onText { viewModel.updateForm(FormValue.MessageValue(it), false) }
        locationField.onText { viewModel.updateForm(FormValue.LocationAndVendorValue(it, null), false) }
        galleryButton.setClickAction { imagePicker.pickFromGallery(activity) }
        cameraButton.setClickAction { imagePicker.pickFromCamera(activity) }
        eventView.setClickAction { pickEvent() }
        dateView.setClickAction { pickDate() }
        templatesButton.setClickAction { pickTemplate() }
        saveTemplateButton.setClickAction {
            playAccessibilitySavingTemplate()
            viewModel.saveTemplate()
        }
        previewButton.setClickAction {
            // Without a website the preview is not shown; the result of RsvpWebsiteFragment is
            // handed to setWeddingWebsite instead.
            if (viewModel.hasWeddingWebsite()) viewModel.showPreview()
            else RsvpWebsiteFragment.create { website -> viewModel.setWeddingWebsite(website) }.show(childFragmentManager, RsvpWebsiteFragment::class.java.name)
        }
        connectionErrorView.setup(null, viewLifecycleOwner)
    }

    /**
     * doAfterTextChanged also fires on setText, so filling the fields in render pushes the loaded
     * values back through updateForm. A null Editable is sent as an empty string.
     */
    private fun EditText.onText(update: (String) -> Unit) = doAfterTextChanged { update(it?.toString().orEmpty()) }

    private fun render(state: InvitationViewState?) {
        // A state can arrive after the view is gone; then nothing is drawn.
        val binding = binding ?: return
        // Any rendered state hides an earlier connection error.
        binding.connectionErrorView.hide()
        when (state) {
            is InvitationViewState.InvitationLoaded -> {
                // Must come before the title lookup below, which reads events.
                applyEventList(state.invitationInfo.eventList)
                state.invitationInfo.invitation?.let { invitation ->
                    binding.titleField.setText(invitation.title)
                    binding.messageField.setText(invitation.message)
                    binding.userNameField.setText(invitation.weddingInfo.userName)
                    binding.partnerNameField.setText(invitation.weddingInfo.partnerName)
                    binding.locationField.setText(invitation.weddingInfo.location)
                    binding.coverImage.loadImage(invitation.coverUrl)
                    // An event id not in the list leaves the event view empty.
                    binding.eventView.text = events.find { it.id == invitation.eventId }?.title
                    // The stored date is in seconds; a null date clears the text.
                    binding.dateView.text = invitation.weddingInfo.date?.let { formatDate(it) }
                }
            }
            is InvitationViewState.CoverUploaded -> binding.coverImage.setImageURI(android.net.Uri.fromFile(state.imageFile))
            is InvitationViewState.EventSelected -> binding.eventView.text = state.event.title
            is InvitationViewState.PreviewLoaded -> RsvpInvitationPreviewFragment.create(viewModel.getTemplateId(), state.input, state.website) {
                dismiss()
                onSent?.invoke()
            }.show(childFragmentManager, RsvpInvitationPreviewFragment::class.java.name)
            is InvitationViewState.TemplateSelected -> binding.playAccessibilityTemplateSaved(state.name)
            else -> Unit
        }
    }

    private fun showError(error: Any?) {
        // A validation error without a cause means the form is incomplete, and only a toast shows.
        // Any other error, including a validation error with a cause, goes to the connection error
        // view, which shows offline only for ErrorResponse.NoInternet.
        if (error is InvitationValidationError && error.cause == null) {
            Toast.makeText(requireContext(), R.string.guestlist_invitation_incomplete, Toast.LENGTH_SHORT).show()
        } else {
            binding?.connectionErrorView?.showError(error is ErrorResponse.NoInternet, "RsvpEditOnlineInvitationsFragment")
        }
    }

    /** The events the invitation can be for. */
    fun applyEventList(eventList: List<InvitationInfo.Event>) {
        events = eventList
    }

    /** Sets the space above the submit buttons. */
    fun updateSubmitContainer(binding: RsvpEditInvitationBinding, margin: Int) {
        (binding.submitContainer.layoutParams as? LinearLayout.LayoutParams)?.let {
            // The margin changes only when the container sits in a LinearLayout; otherwise the
            // call does nothing.
            it.topMargin = margin
            // Assigning the params back is what makes the view lay out again with the new margin.
            binding.submitContainer.layoutParams = it
        }
    }

    private fun pickEvent() {
        // The tapped row's index maps into events, because the rows are built from the same list.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.guestlist_select_event)
            .setItems(events.map { it.title }.toTypedArray()) { _, which -> viewModel.selectEvent(events[which].id) }
            .show()
    }

    private fun pickTemplate() {
        // The templates are read once, so the tapped index matches the names shown even if the
        // view model's list changes while the dialog is open.
        val templates = viewModel.getTemplates()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.guestlist_select_template)
            .setItems(templates.map { it.name }.toTypedArray()) { _, which -> viewModel.selectTemplate(templates[which]) }
            .show()
    }

    /** The date goes to the invitation in seconds. */
    private fun pickDate() {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val date = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }.timeInMillis
            // The value is converted to seconds for both the label and the form: 1_700_000_000_000
            // ms becomes 1_700_000_000 s.
            binding?.dateView?.text = formatDate(TimeUnit.MILLISECONDS.toSeconds(date))
            viewModel.updateForm(FormValue.DateValue(TimeUnit.MILLISECONDS.toSeconds(date)), true)
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Converts seconds back to milliseconds and formats them in the device locale's default date
     * style.
     */
    private fun formatDate(seconds: Long) = DateFormat.getDateInstance().format(Date(TimeUnit.SECONDS.toMillis(seconds)))

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * onSent defaults to null, so sending from the preview then only closes the editor.
         */
        fun create(onSent: (() -> Unit)? = null) = RsvpEditOnlineInvitationsFragment().apply { this.onSent = onSent }
    }
}
