/*
 * Binds dialog_vendor_layer: a title, two MaterialCardViews, three more texts and an askLater text
 * under a LinearLayout root. inflate creates the layout detached, attaches it only on request, and
 * passes the root to bind. bind looks up all six children by ID and fails with a
 * NullPointerException on the first one missing.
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

/** View binding of layout/dialog_vendor_layer.xml, written by hand in the shape of a generated one. */
class DialogVendorLayerBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val searchMoreCard: MaterialCardView,
    @JvmField val searchTitle: TextView,
    @JvmField val alreadyContractedCard: MaterialCardView,
    @JvmField val foundTitle: TextView,
    @JvmField val askLater: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogVendorLayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogVendorLayerBinding {
            val root = inflater.inflate(R.layout.dialog_vendor_layer, parent, false)
            // If parent is null, attachToParent true is ignored without an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind passes the views by position, so its argument order must follow the constructor's.
         * Swapping searchTitle and foundTitle, both TextViews, would still compile and bind them
         * the wrong way round.
         */
        @JvmStatic
        fun bind(root: View): DialogVendorLayerBinding = DialogVendorLayerBinding(
            root as LinearLayout,
            required(root, R.id.title),
            required(root, R.id.searchMoreCard),
            required(root, R.id.searchTitle),
            required(root, R.id.alreadyContractedCard),
            required(root, R.id.foundTitle),
            required(root, R.id.askLater),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
