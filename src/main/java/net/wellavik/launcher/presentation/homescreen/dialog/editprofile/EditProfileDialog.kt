/*
 * A full-screen dialog fragment for editing a profile, built through newInstance, which sets hscVM
 * and coverPending before onCreate runs. onCreate hands hscVM to this fragment's own view model
 * and starts observing. Observers open role, date, time and discard pickers from one-shot events,
 * and copy role LiveData into text fields. Picker results go back into the view model through
 * saveRole, updateStartHour and updateEndHour, and the view model is itself the date-set listener.
 * Dismissal reports back to the home screen through closeEditProfile(false).
 */
package net.wellavik.launcher.presentation.homescreen.dialog.editprofile

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import java.util.Calendar
import kotlin.math.roundToInt
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.BR
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.planner.android.utils.PlannerUtils
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileDialog : BaseMvvmFragment<EditProfileViewModel>(), EditProfileAccessibility {

    /**
     * Set only by newInstance. A fragment re-created through the no-argument constructor leaves it
     * unset, which is why onCreate and onDismiss check isInitialized.
     */
    lateinit var hscVM: HomeScreenViewModel
    override val layoutId = R.layout.dialog_edit_profile

    private var roleDialog: AlertDialog? = null
    private var dateDialog: DatePickerDialog? = null
    /**
     * Stays false unless newInstance passes true. It is read once, after the first layout in
     * onViewCreated.
     */
    private var coverPending = false
    override val viewModel by viewModel<EditProfileViewModel>()

    /**
     * Maps binding variable ids to view models. It reads hscVM directly, so it must not be read
     * before newInstance has set that field.
     */
    override val viewModels: Map<Int, ViewModel>
        get() = mapOf(
            BR.viewModel to viewModel,
            BR.sharedViewModel to sharedViewModel,
            BR.homescreenViewModel to hscVM
        )

    val flagSystemManager by inject<FeatureFlags>()

    val sharedViewModel by sharedViewModel<BaseViewModel>()

    val plannerUtils by inject<PlannerUtils>()

    /**
     * The first onStart installs the enter transition. Every later onStart, such as a return from
     * the background, installs the exit style, which then stays in place for dismissal.
     */
    private var firstStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        // Without a home screen view model there is nothing to edit, so the dialog closes
        if (::hscVM.isInitialized) {
            viewModel.bindHomeScreen(hscVM)
            observeViewModel()
        } else {
            dismiss()
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        if (::hscVM.isInitialized) {
            // The same guard as in onCreate. Without hscVM there is no home screen state to close.
            hscVM.editProfileViewModel.closeEditProfile(false)
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Together with the AppTheme style set in onCreate, this makes the dialog fill the whole
        // screen.
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        val animations = if (firstStart) {
            firstStart = false
            R.style.TransitionVerticalEnter
        } else {
            R.style.TransitionVerticalExit
        }
        window?.setWindowAnimations(animations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            plannerUtils.applyWindowInsetsToRootView(it, view)
        }
        view.findViewById<Countdown>(R.id.countdown)?.let { countdown ->
            bindCountdown(countdown)
        }

        this.view?.run {
            // Posting defers the work until the view has been laid out. hscVM is only touched when
            // coverPending is true, and only newInstance can set that, so hscVM is set by then.
            post {
                if (coverPending) {
                    hscVM.covertPendingChange(CoverType.COVER)
                }
            }
        }

        bindLifecycle(view, lifecycle.coroutineScope)
    }

    fun observeViewModel() {
        // Each observer hands its action to the event's consume block. This event comes from the
        // home screen view model and closes the dialog.
        hscVM.editProfileViewModel.getShowEditProfile().observe(this) {
            it?.consume {
                dismiss()
            }
        }

        viewModel.showRoleDialogEvent.observe(this) { event ->
            event?.consume {
                // The event's content is the partner flag, which picks whose role the picker
                // edits.
                showRoleDialog(event.peekContent())
            }
        }

        viewModel.showDatePickerDialogEvent.observe(this) {
            it?.consume {
                showDatePicker()
            }
        }

        viewModel.showEndTimePickerDialogEvent.observe(this) {
            it?.consume {
                showEndTimePicker()
            }
        }

        viewModel.showStartTimePickerDialogEvent.observe(this) {
            it?.consume {
                showStartTimePicker()
            }
        }

        viewModel.showDiscardDialogEvent.observe(this) {
            it?.consume {
                showDiscardDialog()
            }
        }

        viewModel.homeScreenViewModel.editProfileViewModel.coupleRole.observe(this) { role ->
            val roleLabel = getRoleLabel(role)
            view?.findViewById<EditText>(R.id.etCoupleRole)?.let { coupleRole ->
                if (coupleRole.text.toString() != roleLabel) {
                    coupleRole.setText(roleLabel)
                }
            }
        }

        viewModel.homeScreenViewModel.editProfileViewModel.currentRole.observe(this) { role ->
            val personRole = role?.let { getRoleLabel(it) }
            view?.findViewById<EditText>(R.id.etChooseRole)?.let { chooseRole ->
                if (chooseRole.text.toString() != personRole) {
                    chooseRole.setText(personRole)
                }
            }
        }
    }

    private fun showRoleDialog(isPartner: Boolean) {
        // saveRole receives the picked position in this list, and getProperIndex must use the same
        // order. With the flag on, 0 is couple and 1 is guest. With it off, 0 is bride, 1 is groom
        // and 2 is other.
        val rolePickerList = if (flagSystemManager.isCoupleRoleEnabled()) {
            arrayOf(
                getString(R.string.role_couple),
                getString(R.string.role_guest)
            )
        } else {
            arrayOf(
                getString(R.string.role_bride),
                getString(R.string.role_groom),
                getString(R.string.role_other)
            )
        }
        val checkedItem = viewModel.getProperIndex(isPartner)
        // A new picker is built only when none is showing, so repeated events do not stack
        // dialogs.
        if (roleDialog == null || roleDialog?.isShowing != true) {
            context?.let {
                roleDialog = AlertDialog.Builder(it)
                    .setSingleChoiceItems(rolePickerList, checkedItem) { dialog, which ->
                        viewModel.saveRole(isPartner, which)
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        show()
                    }
            }
        }
    }

    private fun showDatePicker() {
        if (dateDialog == null || dateDialog?.isShowing != true) {
            context?.let {
                // With no wedding date the picker opens on today. Calendar.MONTH is zero-based,
                // which is the form DatePickerDialog expects, and Calendar.DATE is the day of the
                // month.
                val calendar = viewModel.weddingDateCalendar.value ?: Calendar.getInstance()
                dateDialog = DatePickerDialog(
                    it, viewModel, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)
                )
                    .apply {
                        show()
                    }
            }
        }
    }

    private fun showStartTimePicker() {
        // Unlike the role and date pickers, no reference is kept, so each event opens a new
        // picker. A missing start time opens it at 0:00, and the clock style follows the device's
        // 24-hour setting.
        TimePickerDialog(
            context, { _, hour, minute ->
                viewModel.updateStartHour(hour, minute)
            }, viewModel.startHourCalendar.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            viewModel.startHourCalendar.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)
        ).apply {
            show()
        }
    }

    private fun showEndTimePicker() {
        TimePickerDialog(
            context, { _, hour, minute ->
                viewModel.updateEndHour(hour, minute)
            }, viewModel.endHourCalendar.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            viewModel.endHourCalendar.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)
        ).apply {
            show()
        }
    }

    private fun showDiscardDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.couple_discard_changes)
                .setMessage(R.string.couple_discard)
                .setPositiveButton(R.string.discard_changes) { dialog, _ ->
                    dialog.dismiss()
                    // Changes are dropped only after the confirmation closes. The negative button
                    // just closes it and keeps the edits.
                    viewModel.discard()
                }
                .setNegativeButton(R.string.couple_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .apply {
                    show()
                }
        }
    }

    fun bindCountdown(countdown: Countdown) {
        countdown.setOnClickListener { view ->
            scrollBelowView(view)
        }
    }

    // Scrolls the content so that the given view and a 48 dp margin below it are visible
    fun scrollBelowView(view: View) {
        // Example: y 300 px, height 200 px, and 48 dp at density 2 gives 96 px, so the scroll goes
        // to 596. view.y is measured inside the view's parent.
        val height = dpToPx(48)
        val bottomY = view.y + view.height + height
        val viewport = bottomY.roundToInt()
        this.view?.findViewById<ScrollView>(R.id.scrollView)?.scrollTo(0, viewport)
    }

    /**
     * Maps stored role keys to display labels. Any other key gives null, which the observers use
     * to clear a field.
     */
    fun getRoleLabel(role: String): String? = when (role) {
        "couple" -> getString(R.string.role_couple)
        "bride" -> getString(R.string.role_bride)
        "groom" -> getString(R.string.role_groom)
        "guest" -> getString(R.string.role_guest)
        "other" -> getString(R.string.role_other)
        else -> null
    }

    companion object {
        /**
         * Both values are assigned as plain fields rather than through an arguments bundle, so
         * neither survives the fragment being re-created.
         */
        fun newInstance(hscVM: HomeScreenViewModel, coverPending: Boolean): EditProfileDialog {
            val dialog = EditProfileDialog()
            dialog.hscVM = hscVM
            dialog.coverPending = coverPending
            return dialog
        }
    }

}
