/*
 * Binds layout/fragment_vendors.xml: a collapsing app bar with a title and toolbar above a
 * RecyclerView, all of them required.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.mariages.launcher.R
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * View binding of layout/fragment_vendors.xml, written by hand in the shape of a generated one.
 */
class FragmentVendorsBinding(
    @JvmField val rootView: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val titleText: TextView,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    /**
     * Returns the same object as the rootView field, which this binding exposes as a public field.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the XML root's layout params are dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentVendorsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVendorsBinding {
            // Inflated detached, so the layout root itself is what bind casts.
            val root = inflater.inflate(R.layout.fragment_vendors, parent, false)
            // Attached by hand; a null parent skips it.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Requires a CoordinatorLayout root; each child is found in argument order, and the first
         * missing one throws.
         */
        @JvmStatic
        fun bind(root: View): FragmentVendorsBinding = FragmentVendorsBinding(
            root as CoordinatorLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.collapsingToolbar),
            required(root, R.id.titleText),
            required(root, R.id.toolbar),
            required(root, R.id.recyclerView),
        )

        /**
         * A missing view is reported by resource name in a NullPointerException.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
