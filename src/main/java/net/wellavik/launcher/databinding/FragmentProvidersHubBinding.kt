/*
 * Binds layout/fragment_providers_hub.xml: a CoordinatorLayout root holding the app bar, toolbar,
 * tabs, a badge text and a ViewPager2, all five of them required.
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
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

/**
 * View binding of layout/fragment_providers_hub.xml, written by hand in the shape of a generated one.
 */
class FragmentProvidersHubBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val tabLayout: TabLayout,
    @JvmField val tvBadge: TextView,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {

    /**
     * Returns the CoordinatorLayout root.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the XML root's layout params are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentProvidersHubBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProvidersHubBinding {
            // Inflated detached, so bind gets the CoordinatorLayout itself.
            val root = inflater.inflate(R.layout.fragment_providers_hub, parent, false)
            // Manual attach; does nothing when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in argument order and stop at the first missing view; the cast throws
         * ClassCastException if the layout root changes type.
         */
        @JvmStatic
        fun bind(root: View): FragmentProvidersHubBinding = FragmentProvidersHubBinding(
            root as CoordinatorLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.tabLayout),
            required(root, R.id.tvBadge),
            required(root, R.id.viewPager),
        )

        /**
         * Throws NullPointerException with the id's resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
