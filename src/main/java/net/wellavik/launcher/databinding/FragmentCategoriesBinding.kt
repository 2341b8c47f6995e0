/*
 * Binds layout/fragment_categories.xml, which exposes a single RecyclerView under a FrameLayout
 * root.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.mariages.launcher.R
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of layout/fragment_categories.xml, written by hand in the shape of a generated one.
 */
class FragmentCategoriesBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCategoriesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCategoriesBinding {
            // Inflated detached, so the layout root and not the parent reaches bind.
            val root = inflater.inflate(R.layout.fragment_categories, parent, false)
            // Attaches by hand only when asked and a parent exists.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if the root is not a FrameLayout and NullPointerException if
         * recyclerView is missing.
         */
        @JvmStatic
        fun bind(root: View): FragmentCategoriesBinding = FragmentCategoriesBinding(
            root as FrameLayout,
            required(root, R.id.recyclerView),
        )

        /**
         * A missing id is reported by its resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
