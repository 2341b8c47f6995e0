/*
 * Binds the bigImage and smallImage views of the horizontal_card_layout layout, both looked up
 * under the LinearLayout root in bind, which each inflate overload calls last.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/** View binding of layout/horizontal_card_layout.xml, written by hand in the shape of a generated one. */
class HorizontalCardLayoutBinding(
    private val rootView: LinearLayout,
    @JvmField val bigImage: ImageView,
    @JvmField val smallImage: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Detached inflation: nothing is added to any parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HorizontalCardLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HorizontalCardLayoutBinding {
            val root = inflater.inflate(R.layout.horizontal_card_layout, parent, false)
            // The root is added to parent only after inflation, so root rather than parent is what
            // bind receives and what getRoot returns.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): HorizontalCardLayoutBinding = HorizontalCardLayoutBinding(
            root as LinearLayout,
            required(root, R.id.bigImage),
            required(root, R.id.smallImage),
        )

        /**
         * An absent ID throws here, naming it, rather than leaving a null image field.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
