/*
 * Holds typed references to the block that asks the user to enable notifications. It is inflated
 * on its own or bound inside UserSettingsNotificationsBinding, where bind receives the root of the
 * included layout and finds the activation container and the enable button beneath it.
 */
package net.wellavik.planner.feature.user_settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.planner.feature.user_settings.R

/** View binding of layout/user_settings_activate_notifications.xml, written by hand in the shape of a generated one. */
class UserSettingsActivateNotificationsBinding(
    private val rootView: FrameLayout,
    @JvmField val activation: LinearLayout,
    @JvmField val btnEnableNotifications: GPButton,
) : ViewBinding {

    /**
     * A FrameLayout root; when used as an include, the view with the include's id must be this
     * FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserSettingsActivateNotificationsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserSettingsActivateNotificationsBinding {
            // Inflated detached so the parent's layout params apply; attaching happens only in the
            // next line.
            val root = inflater.inflate(R.layout.user_settings_activate_notifications, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): UserSettingsActivateNotificationsBinding = UserSettingsActivateNotificationsBinding(
            root as FrameLayout,
            required(root, R.id.activation),
            required(root, R.id.btnEnableNotifications),
        )

        /**
         * Throws NullPointerException with the resource name of the missing id. A wrong view class
         * surfaces as a ClassCastException at the call in bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
