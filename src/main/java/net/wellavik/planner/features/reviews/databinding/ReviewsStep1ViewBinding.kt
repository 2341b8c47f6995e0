/*
 * Finds the rating step's views once, when the binding is built, and keeps them in fields readable
 * from Java; inflate builds and binds in one call.
 */
package net.wellavik.planner.features.reviews.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.features.reviews.R

/** View binding of layout/reviews_step1_view.xml, written by hand in the shape of a generated one. */
class ReviewsStep1ViewBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * The fields are non-null, so a layout missing any of these ids makes construction throw.
     */
    @JvmField val close: ImageView = rootView.findViewById(R.id.close)
    @JvmField val title: TextView = rootView.findViewById(R.id.title)
    @JvmField val subtitle: TextView = rootView.findViewById(R.id.subtitle)
    @JvmField val negativeOption: TextView = rootView.findViewById(R.id.negativeOption)
    @JvmField val positiveOption: TextView = rootView.findViewById(R.id.positiveOption)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsStep1ViewBinding {
            // Inflated without attaching and then added, so the binding always wraps the inflated
            // root; a null parent attaches nothing.
            val root = inflater.inflate(R.layout.reviews_step1_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        // A root that is not a LinearLayout throws ClassCastException.
        @JvmStatic
        fun bind(root: View) = ReviewsStep1ViewBinding(root as LinearLayout)
    }
}
