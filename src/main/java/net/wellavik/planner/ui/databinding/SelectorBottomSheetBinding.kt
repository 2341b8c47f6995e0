/*
 * Binds the selector_bottom_sheet layout's header frame, topTitle text, topDivider and a
 * RecyclerView under a LinearLayout root, resolved once in bind so holders of the binding reuse
 * the same view references.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/selector_bottom_sheet.xml, written by hand in the shape of a generated one.
 */
class SelectorBottomSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val header: FrameLayout,
    @JvmField val topTitle: TextView,
    @JvmField val topDivider: View,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the root is returned detached, with no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectorBottomSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectorBottomSheetBinding {
            val root = inflater.inflate(R.layout.selector_bottom_sheet, parent, false)
            // Root is added only when attachToParent is true and parent is not null; otherwise the
            // caller places it.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): SelectorBottomSheetBinding = SelectorBottomSheetBinding(
            root as LinearLayout,
            required(root, R.id.header),
            required(root, R.id.topTitle),
            required(root, R.id.topDivider),
            required(root, R.id.recyclerView),
        )

        /**
         * Throws with the ID's resource name when the subtree lacks it, so no field is ever null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
