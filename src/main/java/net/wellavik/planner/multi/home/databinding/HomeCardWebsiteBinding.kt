/*
 * Binds home_card_website, a MaterialCardView holding two ConstraintLayout sections,
 * websiteEditShare and websiteCreate, and a websiteDesigns LinearLayout. inflate creates the card
 * detached and attaches it only on request. bind looks up the three sections by ID from the card
 * root.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.multi.home.R

/** View binding of layout/home_card_website.xml, written by hand in the shape of a generated one. */
class HomeCardWebsiteBinding(
    private val rootView: MaterialCardView,
    @JvmField val websiteEditShare: ConstraintLayout,
    @JvmField val websiteCreate: ConstraintLayout,
    @JvmField val websiteDesigns: LinearLayout,
) : ViewBinding {

    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeCardWebsiteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeCardWebsiteBinding {
            val root = inflater.inflate(R.layout.home_card_website, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * websiteEditShare and websiteCreate share a type, so swapping their order here compiles
         * and binds each section to the other's field. The sections are bound only as containers,
         * with no nested binding for their children.
         */
        @JvmStatic
        fun bind(root: View): HomeCardWebsiteBinding = HomeCardWebsiteBinding(
            root as MaterialCardView,
            required(root, R.id.websiteEditShare),
            required(root, R.id.websiteCreate),
            required(root, R.id.websiteDesigns),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
