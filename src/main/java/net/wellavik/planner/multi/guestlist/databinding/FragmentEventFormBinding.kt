/*
 * Binds the event form screen. It holds a form LinearLayout, a name field and its error label, two
 * FormSwitcherViews, the lists, menus, save and delete buttons, a loading indicator and a
 * ConnectionErrorView. bind resolves all eleven children by ID in one pass and throws on the first
 * one missing, so a binding it returns always has every field set. inflate only builds the tree
 * from fragment_event_form and optionally attaches it before handing off to bind.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.formswitcher.FormSwitcherView

/**
 * View binding of layout/fragment_event_form.xml, written by hand in the shape of a generated one.
 */
class FragmentEventFormBinding(
    private val rootView: FrameLayout,
    @JvmField val form: LinearLayout,
    @JvmField val nameField: EditText,
    @JvmField val nameError: TextView,
    @JvmField val sharedSwitch: FormSwitcherView,
    @JvmField val duplicateSwitch: FormSwitcherView,
    @JvmField val listsButton: Button,
    @JvmField val menusButton: Button,
    @JvmField val saveButton: Button,
    @JvmField val deleteButton: Button,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentEventFormBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEventFormBinding {
            // attachToRoot stays false so that bind receives the inflated root itself. With true,
            // inflate would return the parent instead.
            val root = inflater.inflate(R.layout.fragment_event_form, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * root must be the FrameLayout that fragment_event_form inflates to. Passing a child such
         * as form would fail the cast.
         */
        @JvmStatic
        fun bind(root: View): FragmentEventFormBinding = FragmentEventFormBinding(
            root as FrameLayout,
            required(root, R.id.form),
            required(root, R.id.nameField),
            required(root, R.id.nameError),
            required(root, R.id.sharedSwitch),
            required(root, R.id.duplicateSwitch),
            required(root, R.id.listsButton),
            required(root, R.id.menusButton),
            required(root, R.id.saveButton),
            required(root, R.id.deleteButton),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
