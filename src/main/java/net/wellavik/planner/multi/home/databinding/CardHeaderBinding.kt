/*
 * Binds card_header and, through it, two included layouts. bind finds photoImage directly, then
 * finds the countdownView and actionsView roots and binds each with its own binding, whose lookups
 * search only that subtree. A child missing at either level throws a NullPointerException naming
 * the ID.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/card_header.xml, written by hand in the shape of a generated one. */
class CardHeaderBinding(
    private val rootView: FrameLayout,
    @JvmField val photoImage: ImageView,
    @JvmField val countdownView: HeaderCountdownBinding,
    @JvmField val actionsView: HeaderActionsBinding,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CardHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardHeaderBinding {
            val root = inflater.inflate(R.layout.card_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The included roots must be LinearLayouts, the type both nested bindings cast to, or bind
         * fails with a ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): CardHeaderBinding = CardHeaderBinding(
            root as FrameLayout,
            required(root, R.id.photoImage),
            HeaderCountdownBinding.bind(required(root, R.id.countdownView)),
            HeaderActionsBinding.bind(required(root, R.id.actionsView)),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
