/*
 * Shows the user's email and push notification preferences as toggles inside a container sheet,
 * and sends each change to the view model. When the view is created, the fragment wires up the
 * toggles, starts observing viewState and only then asks the view model for the current settings.
 * A Content state reveals the settings layout and copies values from the view model into the
 * toggles. Loading shows the spinner, and Error either replaces the screen with an error view or
 * shows a toast. The binding is valid only between onCreateView and onDestroyView, so every later
 * use goes through a null check.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.libraries.android.extensions.areNotificationsEnabled
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.openNotificationSettings
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.feature.user_settings.databinding.UserSettingsNotificationsBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.EmailDialog
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.NotificationsViewModel
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.NotificationsSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.models.NotificationState
import net.wellavik.planner.feature.user_settings.presentation.models.NotificationStateError
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : Fragment() {

    /**
     * The declared type is the NotificationsViewModel interface while Koin builds
     * NotificationsSettingsViewModelImpl; this fragment uses only getNotifications,
     * updateNotifications, notificationsSettings and viewState.
     */
    private val viewModel: NotificationsViewModel by viewModel<NotificationsSettingsViewModelImpl>()
    /**
     * Read from the arguments on every access; a fragment created without newInstance gets an
     * empty title instead of failing.
     */
    private val title: String get() = arguments?.getString("title").orEmpty()

    /**
     * Nullable because the view can be destroyed while the fragment lives on; it is set in
     * onCreateView and cleared in onDestroyView so the old view hierarchy is not kept after that.
     */
    private var binding: UserSettingsNotificationsBinding? = null

    companion object {
        /**
         * The title is kept in the fragment arguments, so a recreated fragment still has it.
         */
        fun newInstance(title: String) = NotificationsFragment().apply { arguments = bundleOf("title" to title) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return UserSettingsNotificationsBinding.inflate(inflater, container, false).also { binding = it }
            .root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Each time the fragment comes back to the foreground it pushes its title to the enclosing
     * sheet; if the parent is not a ContainerSheetFragment, nothing happens.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? ContainerSheetFragment)?.updateTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
        observeViewModel()
        // Starts the load whose outcome reaches the observer registered just above through
        // viewState.
        viewModel.getNotifications()
    }

    /**
     * Loaded is the only case handled; because this when is a statement, any other
     * NotificationState value is ignored.
     */
    private fun handleState(value: NotificationState) {
        when (value) {
            is NotificationState.Loaded -> bindSettings(value)
        }
    }

    /**
     * Notification permission is checked only here: when system notifications are on, the
     * description shows and the activation panel hides, and the reverse when they are off. If the
     * fragment has no activity, neither visibility is changed.
     */
    fun UserSettingsNotificationsBinding.setupViews() {
        activity?.let {
            appNotificationsDesc.setVisible(it.areNotificationsEnabled())
            activateViewNotifications.activation.setVisible(!it.areNotificationsEnabled())
        }

        // Opens the system notification settings; if the fragment is no longer attached to an
        // activity, the click does nothing.
        activateViewNotifications.btnEnableNotifications.setSafeOnClickListener {
            activity?.let {
                it.openNotificationSettings()
            }
        }

        // The dialog is shown as a child of this fragment. Its callback receives the new address,
        // writes it into the email field and shows the generic success toast; no settings update
        // is sent from this fragment.
        changeEmail.setClickAction {
            EmailDialog.newInstance { email ->
                emailAddress.setText(email)
                showSuccessToast(getString(R.string.feedback_message_generic))
            }
                .show(childFragmentManager.beginTransaction(), EmailDialog::class.java.name)
        }

        bindEmailToggles(this)
        bindPushToggles(this)
    }

    /**
     * Each email toggle sends a freshly built EmailNotifications with only its own field set,
     * leaving the rest at that class's defaults. For example, switching newFriendsToggle on sends
     * EmailNotifications(canReceiveAddedAsFriendEmail = true), wrapped by
     * submitEmailNotifications.
     */
    private fun bindEmailToggles(binding: UserSettingsNotificationsBinding) {
        binding.newMessageToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveMessagesEmail = it,
                ),
            )
        }
        binding.newRepliesToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionRepliesEmail = it,
                ),
            )
        }
        binding.newFriendsToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveAddedAsFriendEmail = it,
                ),
            )
        }
        binding.newContactToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveFriendAcceptedEmail = it,
                ),
            )
        }
        binding.quoteToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionQuotedEmail = it,
                ),
            )
        }
        binding.confirmationToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOnboardingEmail = it,
                ),
            )
        }
        // weddingTipsToggle maps to newsletterSubscriptionCode, the same field bindSettings reads
        // for it.
        binding.weddingTipsToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    newsletterSubscriptionCode = it,
                ),
            )
        }
        binding.partnersToggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOffersEmail = it,
                ),
            )
        }
        binding.top5Toggle.setOnChangeStatus {
            submitEmailNotifications(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    top5Discussions = it,
                ),
            )
        }
    }

    private fun bindPushToggles(binding: UserSettingsNotificationsBinding) {
        // One input object is shared by all push toggles; each toggle updates its field and sends the whole object.
        val pushSettings = UpdateNotificationsSettingsInput.PushNotifications()
        // Because the object is kept between calls, switching this on and then quotePushToggle on
        // first sends canReceiveMessagesEmail = true, then an object with both
        // canReceiveMessagesEmail and canReceiveDiscussionQuotedEmail set to true.
        binding.newMessagePushToggle.setOnChangeStatus {
            pushSettings.canReceiveMessagesEmail = it
            submitPushNotifications(pushSettings)
        }
        binding.newRepliesPushToggle.setOnChangeStatus {
            pushSettings.canReceiveDiscussionRepliesEmail = it
            submitPushNotifications(pushSettings)
        }
        binding.newFriendsPushToggle.setOnChangeStatus {
            pushSettings.canReceiveAddedAsFriendEmail = it
            submitPushNotifications(pushSettings)
        }
        // newContactProgress is a push toggle despite its name; it sets
        // canReceiveFriendAcceptedEmail, the field bindSettings reads into it.
        binding.newContactProgress.setOnChangeStatus {
            pushSettings.canReceiveFriendAcceptedEmail = it
            submitPushNotifications(pushSettings)
        }
        binding.quotePushToggle.setOnChangeStatus {
            pushSettings.canReceiveDiscussionQuotedEmail = it
            submitPushNotifications(pushSettings)
        }
    }

    /**
     * The toggles are filled from viewModel.notificationsSettings, not from the state passed in. Any
     * missing level of the settings tree shows the toggle as off.
     */
    private fun bindSettings(it: NotificationState.Loaded) {
        binding?.apply {
            val settings = viewModel.notificationsSettings
            // Email and push both come from the same notifications node, so a null settings or a
            // null notifications turns every toggle off. If only push is null, the five push
            // toggles go off while the email toggles still take their values.
            val emailSettings = settings?.notifications?.email
            val pushSettings = settings?.notifications?.push
            emailAddress.setText(settings?.email)
            newMessagePushToggle.setChecked(pushSettings?.community?.canReceiveMessagesEmail ?: false)
            newRepliesPushToggle.setChecked(
                pushSettings?.community?.canReceiveDiscussionRepliesEmail ?: false,
            )
            newFriendsPushToggle.setChecked(pushSettings?.community?.canReceiveAddedAsFriendEmail ?: false)
            newContactProgress.setChecked(pushSettings?.community?.canReceiveFriendAcceptedEmail ?: false)
            quotePushToggle.setChecked(
                pushSettings?.community?.canReceiveDiscussionQuotedEmail ?: false,
            )
            confirmationToggle.setChecked(
                emailSettings?.updates?.canReceiveOnboardingEmail ?: false,
            )
            weddingTipsToggle.setChecked(
                emailSettings?.newsletters?.newsletterSubscriptionCode ?: false,
            )
            partnersToggle.setChecked(emailSettings?.newsletters?.canReceiveOffersEmail ?: false)
            top5Toggle.setChecked(emailSettings?.newsletters?.top5Discussions ?: false)
            newMessageToggle.setChecked(emailSettings?.community?.canReceiveMessagesEmail ?: false)
            newRepliesToggle.setChecked(
                emailSettings?.community?.canReceiveDiscussionRepliesEmail ?: false,
            )
            newFriendsToggle.setChecked(emailSettings?.community?.canReceiveAddedAsFriendEmail ?: false)
            newContactToggle.setChecked(emailSettings?.community?.canReceiveFriendAcceptedEmail ?: false)
            quoteToggle.setChecked(
                emailSettings?.community?.canReceiveDiscussionQuotedEmail ?: false,
            )
        }
    }

    /**
     * The email part is the second constructor argument, with null passed explicitly as the first.
     */
    private fun submitEmailNotifications(email: UpdateNotificationsSettingsInput.EmailNotifications) {
        viewModel.updateNotifications(
            UpdateNotificationsSettingsInput(
                null,
                email,
            ),
        )
    }

    /**
     * Only the first constructor argument is given, so the email part takes whatever default the
     * constructor declares.
     */
    private fun submitPushNotifications(push: UpdateNotificationsSettingsInput.PushNotifications) {
        viewModel.updateNotifications(
            UpdateNotificationsSettingsInput(
                push,
            ),
        )
    }

    /**
     * Enqueued on the toast container inside this fragment's layout; if the view is already gone,
     * the toast is dropped.
     */
    private fun showSuccessToast(message: String) {
        binding?.let { view ->
            GPToastManager.enqueue(
                view.toastContainer,
                GPToastType.CustomType(
                    R.drawable.ic_toast_success,
                    R.drawable.bg_toast_success,
                    0,
                ),
                message,
            )
        }
    }

    /**
     * Shows a fixed message; the details of the error are not displayed.
     */
    private fun showErrorToast() {
        binding?.let { view ->
            GPToastManager.enqueue(
                view.toastContainer,
                GPToastType.AlertType,
                getString(R.string.user_settings_error_change_status),
            )
        }
    }

    /**
     * error is untyped, so only the two matched kinds have any effect and every other value is
     * ignored.
     */
    private fun handleError(error: Any?) {
        when (error) {
            is ErrorResponse.NoInternet -> {
                val errorMessage = TrackingLogMessages().formatStatus(
                    false,
                    NotificationsFragment::class.java.simpleName,
                    "",
                )
                // Both the settings layout and the spinner are hidden so that only the error view
                // remains visible.
                binding?.apply {
                    notificationsLayout.hide()
                    clLoading.hide()
                    includeError.showError(true, errorMessage)
                }
            }
            is NotificationStateError.Generic -> showErrorToast()
        }
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and each new view
        // registers its own observer.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    binding?.apply {
                        clLoading.hide()
                        notificationsLayout.show()
                    }
                    // The cast assumes every Content value is a NotificationState; any other type
                    // would throw ClassCastException here.
                    handleState(viewState.value as NotificationState)
                }
                is ViewState.Loading -> {
                    binding?.apply {
                        clLoading.show()
                        notificationsLayout.hide()
                    }
                }
                is ViewState.Error -> {
                    // Unlike the Loading and Content branches, this one leaves all visibility
                    // changes to handleError.
                    handleError(viewState.error)
                }
                else -> Unit
            }
        }
    }
}
