/*
 * Binds the simple_image_text layout's icon image, CardView, title text and action image under a
 * LinearLayout root, so callers set image and text through fields filled once in bind.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/simple_image_text.xml, written by hand in the shape of a generated one.
 */
class SimpleImageTextBinding(
    private val rootView: LinearLayout,
    @JvmField val ivImageTextIcon: ImageView,
    @JvmField val cvImageText: CardView,
    @JvmField val tvImageTextTitle: TextView,
    @JvmField val ivImageTextAction: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Convenience overload: no parent, no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SimpleImageTextBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SimpleImageTextBinding {
            val root = inflater.inflate(R.layout.simple_image_text, parent, false)
            // Root is attached after inflation, not by the inflater, so bind always receives the
            // inflated root itself.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root of any type other than LinearLayout throws ClassCastException in the cast, before
         * any lookup.
         */
        @JvmStatic
        fun bind(root: View): SimpleImageTextBinding = SimpleImageTextBinding(
            root as LinearLayout,
            required(root, R.id.ivImageTextIcon),
            required(root, R.id.cvImageText),
            required(root, R.id.tvImageTextTitle),
            required(root, R.id.ivImageTextAction),
        )

        /**
         * An absent ID throws with the resource name instead of yielding null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
