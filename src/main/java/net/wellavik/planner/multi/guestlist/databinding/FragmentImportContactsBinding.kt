/*
 * Binds the import contacts screen: a form LinearLayout, a RecyclerView, the import button, a
 * loading indicator and a ConnectionErrorView under a FrameLayout root. Both inflate overloads
 * funnel into bind. bind can also be used on a tree inflated elsewhere, as long as its root is a
 * FrameLayout holding those five IDs.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/fragment_import_contacts.xml, written by hand in the shape of a generated one.
 */
class FragmentImportContactsBinding(
    private val rootView: FrameLayout,
    @JvmField val form: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val importButton: Button,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Same as inflate(inflater, null, false): no layout params come from a parent and nothing
         * is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentImportContactsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentImportContactsBinding {
            val root = inflater.inflate(R.layout.fragment_import_contacts, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in the order form, recyclerView, importButton, loadingView,
         * connectionErrorView, and the first missing one is the one reported.
         */
        @JvmStatic
        fun bind(root: View): FragmentImportContactsBinding = FragmentImportContactsBinding(
            root as FrameLayout,
            required(root, R.id.form),
            required(root, R.id.recyclerView),
            required(root, R.id.importButton),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
