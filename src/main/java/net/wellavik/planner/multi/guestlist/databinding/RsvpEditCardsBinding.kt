/*
 * Binds the two switch cards of the RSVP edit screen. Besides its own inflate, it is bound inside
 * RsvpEditInvitationBinding, which finds the view with id cards and passes it here, so that view
 * must itself be the LinearLayout that holds both cards.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

/**
 * View binding of layout/rsvp_edit_cards.xml, written by hand in the shape of a generated one.
 */
class RsvpEditCardsBinding(
    private val rootView: LinearLayout,
    @JvmField val weddingCard: SwitchCardView,
    @JvmField val requestCard: SwitchCardView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RsvpEditCardsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RsvpEditCardsBinding {
            val root = inflater.inflate(R.layout.rsvp_edit_cards, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast of root throws ClassCastException before any lookup if root is not a
         * LinearLayout.
         */
        @JvmStatic
        fun bind(root: View): RsvpEditCardsBinding = RsvpEditCardsBinding(
            root as LinearLayout,
            required(root, R.id.weddingCard),
            required(root, R.id.requestCard),
        )

        /**
         * findViewById searches root and all its descendants, so the cards may sit at any depth
         * below it.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
