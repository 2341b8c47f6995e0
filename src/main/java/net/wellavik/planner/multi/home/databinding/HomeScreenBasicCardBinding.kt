/*
 * Binds home_screen_basic_card into a caller's ViewGroup. inflate attaches the layout's views to
 * the parent, and bind takes that parent as the binding's root, so getRoot returns the caller's
 * ViewGroup rather than a view of this layout.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/home_screen_basic_card.xml, written by hand in the shape of a generated one. */
class HomeScreenBasicCardBinding(
    private val rootView: ViewGroup,
    @JvmField val image: ImageView,
    @JvmField val text: TextView,
    @JvmField val button: Button,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeScreenBasicCardBinding {
            inflater.inflate(R.layout.home_screen_basic_card, parent)
            return bind(parent)
        }

        /**
         * Lookups search the whole parent, so a view already in it with the ID image, text or
         * button would be found instead if it comes first.
         */
        @JvmStatic
        fun bind(root: View): HomeScreenBasicCardBinding = HomeScreenBasicCardBinding(
            root as ViewGroup,
            required(root, R.id.image),
            required(root, R.id.text),
            required(root, R.id.button),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
