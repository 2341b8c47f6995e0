/*
 * Binds dialog_special_offer, a LinearLayout root holding offerTitle and the seeOffer
 * MaterialButton. Only the three-argument inflate exists, so callers pass a parent and an attach
 * flag, which may be null and false. Calling bind alone also works on a view inflated elsewhere.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import net.wellavik.planner.multi.home.R

/** View binding of layout/dialog_special_offer.xml, written by hand in the shape of a generated one. */
class DialogSpecialOfferBinding(
    private val rootView: LinearLayout,
    @JvmField val offerTitle: TextView,
    @JvmField val seeOffer: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogSpecialOfferBinding {
            val root = inflater.inflate(R.layout.dialog_special_offer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogSpecialOfferBinding = DialogSpecialOfferBinding(
            root as LinearLayout,
            required(root, R.id.offerTitle),
            required(root, R.id.seeOffer),
        )

        /**
         * T is inferred from the constructor parameter, so a view of another class under the ID
         * fails with a ClassCastException in bind, while a missing one throws here.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
