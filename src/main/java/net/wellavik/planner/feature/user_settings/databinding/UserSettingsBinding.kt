/*
 * Holds typed references to the views of the account settings form: the toolbar, a scrolling pair
 * of inputs, the confirm button, a loading overlay and the error view. inflate creates the layout,
 * attaches it only when asked, and passes it to bind. bind checks each id in turn and stops at the
 * first one missing.
 */
package net.wellavik.planner.feature.user_settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/user_settings.xml, written by hand in the shape of a generated one. */
class UserSettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val scrollView: ScrollView,
    @JvmField val firstInput: GPEditText,
    @JvmField val secondInput: GPEditText,
    @JvmField val confirmButton: GPButton,
    @JvmField val clLoading: FrameLayout,
    @JvmField val errorView: ConnectionErrorView,
) : ViewBinding {

    /**
     * bind casts the root to LinearLayout, so the layout must keep a LinearLayout at its top.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserSettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserSettingsBinding {
            // The parent, if any, gives the layout params; passing false means the view is not
            // added here.
            val root = inflater.inflate(R.layout.user_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            // Only now are the children resolved, so a missing id fails during inflate, before any
            // caller touches the binding.
            return bind(root)
        }

        /**
         * The ids are resolved in the order of the constructor parameters, from appBarLayout
         * through errorView, and the first missing one ends the binding with an exception.
         */
        @JvmStatic
        fun bind(root: View): UserSettingsBinding = UserSettingsBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.scrollView),
            required(root, R.id.firstInput),
            required(root, R.id.secondInput),
            required(root, R.id.confirmButton),
            required(root, R.id.clLoading),
            required(root, R.id.errorView),
        )

        /**
         * Raises NullPointerException naming the missing id, for example "…:id/confirmButton". A
         * view of the wrong class under a correct id fails as a ClassCastException in bind
         * instead.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
