/*
 * Binds the selector_custom_fragment layout, a FrameLayout root with one RecyclerView, so the list
 * is reached through a field once bind has found it.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/selector_custom_fragment.xml, written by hand in the shape of a generated one.
 */
class SelectorCustomFragmentBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Returns a detached root for a caller that adds it to a hierarchy itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectorCustomFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectorCustomFragmentBinding {
            // Attach false keeps the return value as the FrameLayout root that bind casts, not
            // parent.
            val root = inflater.inflate(R.layout.selector_custom_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): SelectorCustomFragmentBinding = SelectorCustomFragmentBinding(
            root as FrameLayout,
            required(root, R.id.recyclerView),
        )

        /**
         * A missing recyclerView ID throws here with its resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
