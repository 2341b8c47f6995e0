/*
 * Binds layout/activity_filters.xml into typed fields through the same inflate-then-bind path as
 * the other bindings; all ten of its child views are required.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.mariages.launcher.R
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.presentation.screens.providers.filters.BackAwareEditText

/**
 * View binding of layout/activity_filters.xml, written by hand in the shape of a generated one.
 */
class FilterBinding(
    private val rootView: FrameLayout,
    @JvmField val customToolbar: Toolbar,
    @JvmField val viewTabs: TabLayout,
    @JvmField val filtersList: RecyclerView,
    @JvmField val activityFilterContainerVendors: LinearLayout,
    @JvmField val closeVendorSearch: Toolbar,
    @JvmField val ivSearch: ImageView,
    @JvmField val vendorLoading: ProgressBar,
    @JvmField val activityFilterEtVendorSearch: BackAwareEditText,
    @JvmField val activityFilterRvVendors: RecyclerView,
    @JvmField val overviewsLayer: FrameLayout,
) : ViewBinding {

    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * Static factories, visible to Java without Companion.
     */
    companion object {
        /**
         * Inflates with no parent, so the XML root's layout params are dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FilterBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterBinding {
            // Inflated detached, so bind receives the layout root itself and not the parent.
            val root = inflater.inflate(R.layout.activity_filters, parent, false)
            // Attached by hand; skipped when parent is null even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout, and the view classes declared in the layout must match
         * these field types, including BackAwareEditText for the search field.
         */
        @JvmStatic
        fun bind(root: View): FilterBinding = FilterBinding(
            root as FrameLayout,
            required(root, R.id.customToolbar),
            required(root, R.id.viewTabs),
            required(root, R.id.filtersList),
            required(root, R.id.activityFilterContainerVendors),
            required(root, R.id.closeVendorSearch),
            required(root, R.id.ivSearch),
            required(root, R.id.vendorLoading),
            required(root, R.id.activityFilterEtVendorSearch),
            required(root, R.id.activityFilterRvVendors),
            required(root, R.id.overviewsLayer),
        )

        /**
         * Throws NullPointerException naming the missing id.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
