/*
 * Wraps the header_item layout, a FrameLayout holding one headerText view, so a header's text can
 * be set through a typed field once bind has found it.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/header_item.xml, written by hand in the shape of a generated one.
 */
class HeaderItemBinding(
    private val rootView: FrameLayout,
    @JvmField val headerText: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderItemBinding {
            // With attach false the inflater returns the FrameLayout root itself; with a null
            // parent it gets no layout params from a parent.
            val root = inflater.inflate(R.layout.header_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): HeaderItemBinding = HeaderItemBinding(
            root as FrameLayout,
            required(root, R.id.headerText),
        )

        /**
         * Runs once per child in bind; a null from findViewById becomes an exception naming the
         * ID's resource.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
