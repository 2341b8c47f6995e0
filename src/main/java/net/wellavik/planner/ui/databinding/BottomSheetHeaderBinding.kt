/*
 * Binds bottom_sheet_header: a FrameLayout holding a back arrow, start and end link texts, and a
 * title between them. Callers inflate it, optionally into a parent, or bind a root that is already
 * inflated. Either way, every view must exist or binding throws.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/bottom_sheet_header.xml, written by hand in the shape of a generated one.
 */
class BottomSheetHeaderBinding(
    private val rootView: FrameLayout,
    @JvmField val lnkBackArrow: ImageView,
    @JvmField val lnkBottomSheetStart: TextView,
    @JvmField val tvBottomSheetTitle: TextView,
    @JvmField val lnkBottomSheetEnd: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Shortcut with no parent and no attaching; the caller adds the root where it needs it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BottomSheetHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetHeaderBinding {
            val root = inflater.inflate(R.layout.bottom_sheet_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): BottomSheetHeaderBinding = BottomSheetHeaderBinding(
            root as FrameLayout,
            required(root, R.id.lnkBackArrow),
            required(root, R.id.lnkBottomSheetStart),
            required(root, R.id.tvBottomSheetTitle),
            required(root, R.id.lnkBottomSheetEnd),
        )

        /**
         * Each id is required, so a header layout without the back arrow cannot be bound here even
         * if the arrow is never shown.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
