/*
 * Holds typed references to the views of button_layout. inflate builds the layout, adds it to a
 * parent only on request, and hands the root to bind, which looks up each child by ID and fills
 * the constructor. A child missing from the layout makes bind throw a NullPointerException naming
 * the ID's resource.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/button_layout.xml, written by hand in the shape of a generated one. */
class ButtonLayoutBinding(
    private val rootView: ConstraintLayout,
    @JvmField val description: TextView,
    @JvmField val button: Button,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ButtonLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonLayoutBinding {
            // attachToRoot is false so that the call returns the layout's own root, which bind
            // needs, while a non-null parent still supplies its layout params.
            val root = inflater.inflate(R.layout.button_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ButtonLayoutBinding = ButtonLayoutBinding(
            root as ConstraintLayout,
            required(root, R.id.description),
            required(root, R.id.button),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
