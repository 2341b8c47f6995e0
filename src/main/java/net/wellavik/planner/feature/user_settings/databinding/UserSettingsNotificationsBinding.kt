/*
 * Holds typed references to the notification settings screen. That screen has a description, a
 * nested enable-notifications block, the email address with a change link, fourteen
 * UserSettingCellView toggles, a loading overlay, an error view and a toast container. inflate
 * creates the layout, attaches it only when asked, and passes it to bind. bind resolves every id
 * and binds the nested block through its own bind.
 */
package net.wellavik.planner.feature.user_settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/user_settings_notifications.xml, written by hand in the shape of a generated one. */
class UserSettingsNotificationsBinding(
    private val rootView: FrameLayout,
    @JvmField val notificationsLayout: ScrollView,
    @JvmField val appNotificationsDesc: TextView,
    @JvmField val activateViewNotifications: UserSettingsActivateNotificationsBinding,
    @JvmField val emailAddress: TextView,
    @JvmField val changeEmail: TextView,
    @JvmField val newMessagePushToggle: UserSettingCellView,
    @JvmField val newRepliesPushToggle: UserSettingCellView,
    @JvmField val newFriendsPushToggle: UserSettingCellView,
    @JvmField val newContactProgress: UserSettingCellView,
    @JvmField val quotePushToggle: UserSettingCellView,
    @JvmField val newMessageToggle: UserSettingCellView,
    @JvmField val newRepliesToggle: UserSettingCellView,
    @JvmField val newFriendsToggle: UserSettingCellView,
    @JvmField val newContactToggle: UserSettingCellView,
    @JvmField val quoteToggle: UserSettingCellView,
    @JvmField val confirmationToggle: UserSettingCellView,
    @JvmField val weddingTipsToggle: UserSettingCellView,
    @JvmField val partnersToggle: UserSettingCellView,
    @JvmField val top5Toggle: UserSettingCellView,
    @JvmField val clLoading: FrameLayout,
    @JvmField val includeError: ConnectionErrorView,
    @JvmField val toastContainer: FrameLayout,
) : ViewBinding {

    /**
     * bind casts the root to FrameLayout, so the layout's top element must be one.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserSettingsNotificationsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserSettingsNotificationsBinding {
            // The parent supplies layout params only; the view joins the parent through the next
            // line, and only when attachToParent is true.
            val root = inflater.inflate(R.layout.user_settings_notifications, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * activateViewNotifications must be the id on the included layout's root. Its view is
         * passed to UserSettingsActivateNotificationsBinding.bind, which finds activation and
         * btnEnableNotifications beneath it. Ids are resolved in argument order, so the first
         * absent one is reported. There are fourteen toggle cells: five named with Push, plus
         * newContactProgress, then nine more.
         */
        @JvmStatic
        fun bind(root: View): UserSettingsNotificationsBinding = UserSettingsNotificationsBinding(
            root as FrameLayout,
            required(root, R.id.notificationsLayout),
            required(root, R.id.appNotificationsDesc),
            UserSettingsActivateNotificationsBinding.bind(required(root, R.id.activateViewNotifications)),
            required(root, R.id.emailAddress),
            required(root, R.id.changeEmail),
            required(root, R.id.newMessagePushToggle),
            required(root, R.id.newRepliesPushToggle),
            required(root, R.id.newFriendsPushToggle),
            required(root, R.id.newContactProgress),
            required(root, R.id.quotePushToggle),
            required(root, R.id.newMessageToggle),
            required(root, R.id.newRepliesToggle),
            required(root, R.id.newFriendsToggle),
            required(root, R.id.newContactToggle),
            required(root, R.id.quoteToggle),
            required(root, R.id.confirmationToggle),
            required(root, R.id.weddingTipsToggle),
            required(root, R.id.partnersToggle),
            required(root, R.id.top5Toggle),
            required(root, R.id.clLoading),
            required(root, R.id.includeError),
            required(root, R.id.toastContainer),
        )

        /**
         * Fails with NullPointerException carrying the id's resource name. A view whose class
         * differs from the constructor parameter throws ClassCastException during bind instead.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
