/*
 * Lets the user edit their profile in a full-screen dialog backed by EditProfileViewModel, which
 * reports progress through a ViewState LiveData. When the profile loads, the form is filled and a
 * snapshot of its values is kept; when a save succeeds, the dialog closes and reports it. Role,
 * date and times are picked in separate dialogs and stored in fields, while names and guests stay
 * in text inputs. The toolbar's navigation and the back key both go through close(), which
 * compares the form with the snapshot before dismissing.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.launcher.presentation.homescreen.HomeData
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.EditDialogBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.ProfileContent
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModelImplV2
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The profile editor: names, role, wedding date, the celebration's times and the guests. Closing
 * with changes not saved asks whether to discard them.
 */
class EditDialog : FullScreenDialogFragment() {

    private var binding: EditDialogBinding? = null
    private var homeData: HomeData? = null
    /**
     * Handed to the view model as its creation parameter, so it must be set before viewModel is
     * first read; newInstance sets it before the view exists.
     */
    private var editable = true
    private var onClose: (() -> Unit)? = null
    /**
     * Called only from onDismiss, and only with true after a save.
     */
    private var onResult: ((Boolean) -> Unit)? = null
    private var onSettingsClick: (() -> Unit)? = null
    /**
     * Set when the view model reports Saved; onDismiss reads it to decide whether to call
     * onResult.
     */
    private var saved = false

    private val viewModel: EditProfileViewModel by viewModel<EditProfileViewModelImplV2> { parametersOf(editable) }

    private var role: String? = null
    /**
     * Seconds since the epoch: multiplied by 1000 for display and picking, and divided by 1000
     * when a date is picked.
     */
    private var weddingDate: Long? = null
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Form values taken right after fillForm; null until the profile loads, so close() dismisses
     * at once before then.
     */
    private var loadedForm: List<Any?>? = null

    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    override fun isAppBarExpanded(): Boolean = false

    /**
     * Routes the back key through close() so unsaved changes bring up the discard prompt there
     * too.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireContext(), theme) {
        override fun onBackPressed() = close()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            configureToolbar(toolbar, onNavigationClick = { close() })
            editError.setup(viewModel, viewLifecycleOwner)
            roleField.setClickAction { pickRole() }
            dateField.setClickAction { pickDate() }
            startTimeField.setClickAction { pickTime(startTime) { startTime = it } }
            endTimeField.setClickAction { pickTime(endTime) { endTime = it } }
            // The result comes back through the view state: Saved dismisses the dialog, and an
            // error shows in editError.
            saveButton.setClickAction { viewModel.saveUserProfile(formInput()) }
            saveButton.setVisible(viewModel.isProfileEditable())
            // Only the menu variant of newInstance sets onSettingsClick, so the link shows only
            // there.
            settingsLink.setVisible(onSettingsClick != null)
            settingsLink.setClickAction {
                dismiss()
                onSettingsClick?.invoke()
            }
        }
        viewModel.getViewState().observe(viewLifecycleOwner) { render(it) }
        viewModel.loadUserProfile()
    }

    private fun render(state: ViewState) {
        val binding = binding ?: return
        // Waiting keeps the form visible under the spinner, while Loading and Error hide the form.
        binding.editLoading.setVisible(state is ViewState.Loading || state is ViewState.Waiting)
        binding.editForm.setVisible(state !is ViewState.Loading && state !is ViewState.Error)
        when (state) {
            is ViewState.Content -> when (state.value) {
                // A finished load fills the form and takes a new snapshot each time it arrives.
                ProfileContent.Loaded -> fillForm(binding)
                ProfileContent.Saved -> {
                    saved = true
                    dismiss()
                }
            }
            is ViewState.Error -> binding.editError.showError(state.error is ErrorResponse.NoInternet, javaClass.simpleName)
            else -> binding.editError.hide()
        }
    }

    private fun fillForm(binding: EditDialogBinding) {
        // Copies the profile into the inputs and fields; with no profile, every value becomes null
        // or empty.
        val user = viewModel.getUserProfile()?.user
        binding.nameInput.setText(user?.fullName)
        binding.partnerNameInput.setText(user?.partner?.name)
        binding.guestsInput.setText(user?.guestCount?.toString())
        role = user?.role
        weddingDate = user?.weddingDate
        startTime = user?.celebrationStartTime
        endTime = user?.celebrationEndTime
        // Text inputs are disabled when the profile isn't editable; the pickers check the same
        // flag themselves.
        listOf(binding.nameInput, binding.partnerNameInput, binding.guestsInput).forEach { it.isEnabled = viewModel.isProfileEditable() }
        showPicked()
        // The snapshot is taken last, after showPicked, so a freshly filled form equals it.
        loadedForm = formValues()
    }

    private fun showPicked() {
        val binding = binding ?: return
        val notSet = getString(R.string.profile_not_set)
        binding.roleField.text = viewModel.getRoleList().firstOrNull { it.id == role }?.description ?: notSet
        // Seconds become milliseconds for Date, then the locale's long date format is applied; for
        // example, 1700000000 becomes 1700000000000 ms.
        binding.dateField.text = weddingDate?.let { DateFormat.getDateInstance(DateFormat.LONG).format(Date(it * 1000)) } ?: notSet
        binding.startTimeField.text = startTime ?: notSet
        binding.endTimeField.text = endTime ?: notSet
    }

    private fun pickRole() {
        if (!viewModel.isProfileEditable()) return
        val roles = viewModel.getRoleList()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.profile_role)
            .setSingleChoiceItems(roles.map { it.description }.toTypedArray(), roles.indexOfFirst { it.id == role }) { dialog, which ->
                role = roles[which].id
                showPicked()
                dialog.dismiss()
            }
            .show()
    }

    private fun pickDate() {
        if (!viewModel.isProfileEditable()) return
        // Starts at the saved date, or at now when none is set.
        val calendar = Calendar.getInstance().apply { weddingDate?.let { timeInMillis = it * 1000 } }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day, 0, 0, 0)
            weddingDate = calendar.timeInMillis / 1000
            showPicked()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun pickTime(current: String?, onPicked: (String) -> Unit) {
        if (!viewModel.isProfileEditable()) return
        // "18:30" gives 18 and 30; null, "7" or "18:xx" leave fewer than two numbers and fall back
        // to 12:00.
        val (hour, minute) = current?.split(":")?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 } ?: listOf(12, 0)
        TimePickerDialog(requireContext(), { _, h, m ->
            onPicked("%02d:%02d".format(h, m))
            showPicked()
        }, hour, minute, true).show()
    }

    /**
     * A fixed order of all editable values, compared by list equality with loadedForm; the list is
     * empty once the binding is gone.
     */
    private fun formValues(): List<Any?> = binding?.let {
        listOf(it.nameInput.text.toString(), it.partnerNameInput.text.toString(), it.guestsInput.text.toString(), role, weddingDate, startTime, endTime)
    }.orEmpty()

    /**
     * Blank or non-numeric guest text gives a null guestCount; names are sent as typed, empty ones
     * included.
     */
    private fun formInput() = SaveUserProfileV2Input(
        fullname = binding?.nameInput?.text?.toString(),
        partnerName = binding?.partnerNameInput?.text?.toString(),
        role = role,
        weddingDate = weddingDate,
        eventStartTime = startTime,
        eventEndTime = endTime,
        guestCount = binding?.guestsInput?.text?.toString()?.toIntOrNull()
    )

    /** Closes the editor, asking first whether to discard the changes not saved. */
    private fun close() {
        // With no snapshot yet, or values equal to it, the editor closes straight away; any
        // difference asks first.
        if (loadedForm == null || loadedForm == formValues()) {
            dismiss()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.profile_discard_title)
            .setPositiveButton(R.string.profile_discard) { _, _ -> dismiss() }
            .setNegativeButton(R.string.profile_keep_editing, null)
            .show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the home's isSettingsShown flag, then notifies; both callbacks are cleared
        // afterwards, so a second onDismiss runs neither.
        homeData?.isSettingsShown = false
        onClose?.invoke()
        if (saved) onResult?.invoke(true)
        onClose = null
        onResult = null
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** The editor opened from the home; [onClose] runs when it closes. */
        fun newInstance(homeData: HomeData, editable: Boolean, onClose: () -> Unit): EditDialog = EditDialog().apply {
            this.homeData = homeData
            this.editable = editable
            this.onClose = onClose
        }

        /**
         * The editor opened from a menu ([origin] says which); [onResult] runs once the profile is
         * saved, [onSettingsClick] opens the account settings.
         */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(homeData: HomeData, origin: Int, onResult: ((Boolean) -> Unit)?, onSettingsClick: (() -> Unit)?): EditDialog =
            EditDialog().apply {
                this.homeData = homeData
                this.onResult = onResult
                this.onSettingsClick = onSettingsClick
            }
    }
}
