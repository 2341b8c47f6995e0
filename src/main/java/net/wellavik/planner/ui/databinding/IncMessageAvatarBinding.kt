/*
 * Binds the image, initial text and initialBackground view of the inc_message_avatar layout under
 * a FrameLayout root, with one inflate overload that always takes a parent argument, possibly
 * null, and an attach flag.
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
 * View binding of layout/inc_message_avatar.xml (a picture, or an initial on a coloured circle),
 * written by hand in the shape of a generated one.
 */
class IncMessageAvatarBinding(
    private val rootView: FrameLayout,
    @JvmField val image: ImageView,
    @JvmField val initial: TextView,
    @JvmField val initialBackground: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncMessageAvatarBinding {
            val root = inflater.inflate(R.layout.inc_message_avatar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Looks the three children up directly with findViewById, with no helper that names a
         * missing ID; the return type is inferred as IncMessageAvatarBinding.
         */
        @JvmStatic
        fun bind(root: View) = IncMessageAvatarBinding(
            root as FrameLayout,
            root.findViewById(R.id.image),
            root.findViewById(R.id.initial),
            root.findViewById(R.id.initialBackground),
        )
    }
}
