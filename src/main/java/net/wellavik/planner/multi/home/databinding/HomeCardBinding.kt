/*
 * Binds home_card, whose MaterialCardView root holds a title, a subtitle, an items LinearLayout, a
 * link and an action text. inflate creates the card detached, attaches it only on request, and
 * passes the root to bind, which looks up each child by ID.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.multi.home.R

/** View binding of layout/home_card.xml, written by hand in the shape of a generated one. */
class HomeCardBinding(
    private val rootView: MaterialCardView,
    @JvmField val cardTitle: TextView,
    @JvmField val cardSubtitle: TextView,
    @JvmField val cardItems: LinearLayout,
    @JvmField val cardLink: TextView,
    @JvmField val cardAction: TextView,
) : ViewBinding {

    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeCardBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeCardBinding {
            val root = inflater.inflate(R.layout.home_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): HomeCardBinding = HomeCardBinding(
            root as MaterialCardView,
            required(root, R.id.cardTitle),
            required(root, R.id.cardSubtitle),
            required(root, R.id.cardItems),
            required(root, R.id.cardLink),
            required(root, R.id.cardAction),
        )

        /**
         * A missing child throws a NullPointerException whose message names the ID, for example
         * one ending in id/cardLink.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
