/*
 * Binds layout/login_dialog.xml: a LinearLayout root holding an app bar, a toolbar and a content
 * container.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import net.mariages.launcher.R

/**
 * View binding of layout/login_dialog.xml, written by hand in the shape of a generated one.
 */
class LoginDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val container: RelativeLayout,
) : ViewBinding {

    /**
     * Returns the LinearLayout root.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginDialogBinding {
            // Inflated detached, so bind receives the dialog's LinearLayout root.
            val root = inflater.inflate(R.layout.login_dialog, parent, false)
            // Attaching is manual and is skipped for a null parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Casts the root to LinearLayout and takes each child straight from findViewById instead
         * of through a required helper, so no message naming the resource is built here.
         */
        @JvmStatic
        fun bind(root: View): LoginDialogBinding = LoginDialogBinding(
            root as LinearLayout,
            root.findViewById(R.id.appBarLayout),
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.container),
        )
    }
}
