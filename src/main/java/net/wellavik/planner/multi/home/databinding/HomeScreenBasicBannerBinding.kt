/*
 * Binds home_screen_basic_banner by merging it into a given parent. inflate adds the layout's
 * views to that parent, and bind then treats the parent itself as the root and finds the icon,
 * text and close views inside it.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/home_screen_basic_banner.xml, written by hand in the shape of a generated one. */
class HomeScreenBasicBannerBinding(
    private val rootView: ViewGroup,
    @JvmField val icon: ImageView,
    @JvmField val text: TextView,
    @JvmField val close: ImageView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeScreenBasicBannerBinding {
            // With a parent and no attach flag the inflater attaches, so the parent becomes the
            // root. Calling this twice adds a second copy, and findViewById returns the first
            // match.
            inflater.inflate(R.layout.home_screen_basic_banner, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(root: View): HomeScreenBasicBannerBinding = HomeScreenBasicBannerBinding(
            root as ViewGroup,
            required(root, R.id.icon),
            required(root, R.id.text),
            required(root, R.id.close),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
