/*
 * Holds typed references to the views of the email settings layout. inflate builds the layout
 * against the parent only for layout params, attaches it itself when asked, and passes the root to
 * bind. bind looks up each child by id and fails at once, naming the missing id, when one is
 * absent.
 */
package net.wellavik.planner.feature.user_settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/email_settings.xml, written by hand in the shape of a generated one. */
class EmailSettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val emailEditEmail: GPEditText,
    @JvmField val clLoading: FrameLayout,
    @JvmField val errorView: ConnectionErrorView,
) : ViewBinding {

    /**
     * The return type is LinearLayout, so the layout's root element must be one; otherwise the
     * cast in bind fails.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmailSettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmailSettingsBinding {
            // Inflating with attach false lets the parent supply layout params without adding the
            // view. The line below does the adding, and only when asked.
            val root = inflater.inflate(R.layout.email_settings, parent, false)
            // With a null parent, attachToParent true attaches nothing and raises no error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The children are looked up in argument order, so the first missing id is the one
         * reported.
         */
        @JvmStatic
        fun bind(root: View): EmailSettingsBinding = EmailSettingsBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.emailEditEmail),
            required(root, R.id.clLoading),
            required(root, R.id.errorView),
        )

        /**
         * T is inferred from the constructor parameter. A view of the wrong class under a correct
         * id therefore fails with ClassCastException in bind, not with this message.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
