/*
 * Binds banner_generic, whose MaterialCardView root holds a second card, two images, a title, a
 * description and a button. The inflate overloads share one path: inflate without attaching, add
 * to the parent if asked, then bind. bind checks the root's type and every child id before the
 * binding exists.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.ui.R

/**
 * View binding of layout/banner_generic.xml, written by hand in the shape of a generated one.
 */
class BannerGenericBinding(
    private val rootView: MaterialCardView,
    @JvmField val mcvBannerGeneric: MaterialCardView,
    @JvmField val ivImage: ImageView,
    @JvmField val title: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val ivDescriptionImage: ImageView,
    @JvmField val button: Button,
) : ViewBinding {

    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BannerGenericBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BannerGenericBinding {
            val root = inflater.inflate(R.layout.banner_generic, parent, false)
            // The inflate call above left the view detached. This is the only place it joins the
            // parent, and with a null parent the attach request does nothing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * findViewById also checks the root itself. If the root carries the mcvBannerGeneric id,
         * rootView and mcvBannerGeneric are the same card.
         */
        @JvmStatic
        fun bind(root: View): BannerGenericBinding = BannerGenericBinding(
            root as MaterialCardView,
            required(root, R.id.mcvBannerGeneric),
            required(root, R.id.ivImage),
            required(root, R.id.title),
            required(root, R.id.tvDescription),
            required(root, R.id.ivDescriptionImage),
            required(root, R.id.button),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
