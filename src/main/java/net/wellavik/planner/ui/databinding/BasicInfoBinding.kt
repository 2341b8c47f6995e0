/*
 * Binds basic_info: a LinearLayout with an icon, a title, a subtitle and an action button, all
 * required. inflate(inflater) is the no-parent shortcut for the three-argument form, which then
 * hands the view to bind.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/basic_info.xml, written by hand in the shape of a generated one.
 */
class BasicInfoBinding(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val action: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BasicInfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BasicInfoBinding {
            // Passing the parent lets its layout params be generated even though the view is not
            // attached here.
            val root = inflater.inflate(R.layout.basic_info, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): BasicInfoBinding = BasicInfoBinding(
            root as LinearLayout,
            required(root, R.id.icon),
            required(root, R.id.title),
            required(root, R.id.subtitle),
            required(root, R.id.action),
        )

        /**
         * Any missing id stops binding with a NullPointerException that names the resource, for
         * example a layout without a subtitle.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
