/*
 * Binds the recommended_vendor layout's images, title, location, rating group with its RatingBar,
 * and counter and match texts to fields, all found by bind below the LinearLayout root, whichever
 * inflate overload or existing view supplies it.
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
 * View binding of layout/recommended_vendor.xml, written by hand in the shape of a generated one.
 */
class RecommendedVendorBinding(
    private val rootView: LinearLayout,
    @JvmField val ivItem: ImageView,
    @JvmField val ivFavourite: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvLocation: TextView,
    @JvmField val vgRating: LinearLayout,
    @JvmField val rbRating: RatingBar,
    @JvmField val tvCounter: TextView,
    @JvmField val tvMatch: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Delegates with parent null and attach false, leaving root without a parent or layout
         * params from one.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecommendedVendorBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecommendedVendorBinding {
            val root = inflater.inflate(R.layout.recommended_vendor, parent, false)
            // Attaching is skipped when parent is null even if attachToParent is true, because of
            // the safe call.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments follow constructor order; each required call takes its type from the parameter
         * it fills, for example rbRating as RatingBar.
         */
        @JvmStatic
        fun bind(root: View): RecommendedVendorBinding = RecommendedVendorBinding(
            root as LinearLayout,
            required(root, R.id.ivItem),
            required(root, R.id.ivFavourite),
            required(root, R.id.tvTitle),
            required(root, R.id.tvLocation),
            required(root, R.id.vgRating),
            required(root, R.id.rbRating),
            required(root, R.id.tvCounter),
            required(root, R.id.tvMatch),
        )

        /**
         * For a missing view, the exception names the ID's resource.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
