/*
 * Finds the feedback step's three views when the binding is built and exposes them as
 * Java-readable fields; inflate builds and binds in one call.
 */
package net.wellavik.planner.features.reviews.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.features.reviews.R

/** View binding of layout/reviews_step2_view.xml, written by hand in the shape of a generated one. */
class ReviewsStep2ViewBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * Non-null fields: a layout missing any of these ids makes construction throw.
     */
    @JvmField val input: EditText = rootView.findViewById(R.id.input)
    @JvmField val send: TextView = rootView.findViewById(R.id.send)
    @JvmField val later: TextView = rootView.findViewById(R.id.later)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsStep2ViewBinding {
            // Inflated unattached and then added, so the inflated root, not the parent, is bound.
            val root = inflater.inflate(R.layout.reviews_step2_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        // The root must be a LinearLayout, or the cast throws.
        @JvmStatic
        fun bind(root: View) = ReviewsStep2ViewBinding(root as LinearLayout)
    }
}
