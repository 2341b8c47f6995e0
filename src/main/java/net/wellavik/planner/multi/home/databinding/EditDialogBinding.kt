/*
 * Binds edit_dialog, whose layout holds an app bar and toolbar, a scrolling form, name, partner
 * name, role, date, start and end time, guests and settings views, a save button, a progress bar
 * and a ConnectionErrorView. inflate creates the layout detached and attaches it only on request.
 * bind then looks up all fourteen children by ID from the LinearLayout root and passes them in
 * constructor order.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/edit_dialog.xml, written by hand in the shape of a generated one. */
class EditDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val editForm: ScrollView,
    @JvmField val nameInput: EditText,
    @JvmField val partnerNameInput: EditText,
    @JvmField val roleField: TextView,
    @JvmField val dateField: TextView,
    @JvmField val startTimeField: TextView,
    @JvmField val endTimeField: TextView,
    @JvmField val guestsInput: EditText,
    @JvmField val settingsLink: TextView,
    @JvmField val saveButton: Button,
    @JvmField val editLoading: ProgressBar,
    @JvmField val editError: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditDialogBinding {
            val root = inflater.inflate(R.layout.edit_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in argument order, and the first missing ID stops bind with a
         * NullPointerException naming its resource. Several views share a type, such as dateField,
         * startTimeField and endTimeField, so swapping their order would compile and bind the
         * wrong views.
         */
        @JvmStatic
        fun bind(root: View): EditDialogBinding = EditDialogBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.editForm),
            required(root, R.id.nameInput),
            required(root, R.id.partnerNameInput),
            required(root, R.id.roleField),
            required(root, R.id.dateField),
            required(root, R.id.startTimeField),
            required(root, R.id.endTimeField),
            required(root, R.id.guestsInput),
            required(root, R.id.settingsLink),
            required(root, R.id.saveButton),
            required(root, R.id.editLoading),
            required(root, R.id.editError),
        )

        /**
         * findViewById searches the root and all of its descendants, so an ID nested inside the
         * form or the app bar is still found from the root.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
