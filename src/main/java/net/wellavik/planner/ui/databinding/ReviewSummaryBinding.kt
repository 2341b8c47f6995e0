/*
 * Binds the review_summary layout's image, infoContainer group, title, subtitle, RatingBar and
 * count text, so callers fill a review summary through typed fields set once in bind, after either
 * inflate overload or on an existing LinearLayout root.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/review_summary.xml, written by hand in the shape of a generated one.
 */
class ReviewSummaryBinding(
    private val rootView: LinearLayout,
    @JvmField val image: ImageView,
    @JvmField val infoContainer: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val ratingBar: RatingBar,
    @JvmField val count: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReviewSummaryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewSummaryBinding {
            // Inflates against parent without attaching: the layout params come from parent, while
            // the return value stays the layout's root.
            val root = inflater.inflate(R.layout.review_summary, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * All six lookups run in argument order; the first absent ID stops construction.
         */
        @JvmStatic
        fun bind(root: View): ReviewSummaryBinding = ReviewSummaryBinding(
            root as LinearLayout,
            required(root, R.id.image),
            required(root, R.id.infoContainer),
            required(root, R.id.title),
            required(root, R.id.subtitle),
            required(root, R.id.ratingBar),
            required(root, R.id.count),
        )

        /**
         * findViewById yields null when no view in the subtree has the ID; that null is replaced
         * by a NullPointerException with the resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
