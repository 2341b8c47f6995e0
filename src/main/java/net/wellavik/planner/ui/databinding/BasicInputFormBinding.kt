/*
 * Binds basic_input_form, under a LinearLayout root. It holds an app bar with a toolbar, a
 * GPEditText input, a remove block with a title and a description, a progress bar and a
 * ConnectionErrorView. All eight children are looked up once in bind, so every field holds a view
 * once the binding exists. The two inflate overloads differ only in whether a parent is given and
 * whether the view joins it.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/basic_input_form.xml, written by hand in the shape of a generated one.
 */
class BasicInputFormBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val inputField: GPEditText,
    @JvmField val llRemoveAction: LinearLayout,
    @JvmField val tvRemoveTitle: TextView,
    @JvmField val tvRemoveDescription: TextView,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    /**
     * Returns LinearLayout rather than View, so callers get the concrete root without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BasicInputFormBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BasicInputFormBinding {
            val root = inflater.inflate(R.layout.basic_input_form, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast to LinearLayout is evaluated first. A root of another type throws
         * ClassCastException before any child is looked up.
         */
        @JvmStatic
        fun bind(root: View): BasicInputFormBinding = BasicInputFormBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.inputField),
            required(root, R.id.llRemoveAction),
            required(root, R.id.tvRemoveTitle),
            required(root, R.id.tvRemoveDescription),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        /**
         * One lookup per field. The thrown message names the id through getResourceName.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
