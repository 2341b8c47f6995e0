/*
 * Binds one inflated vendor-snippet row to typed fields. bind looks up each section's root by id
 * under the row's LinearLayout, and each nested holder then looks up its own children under that
 * section root, so two sections can reuse a child id such as text. All lookups run eagerly in
 * constructors, so a missing view fails at bind time rather than on first use. Use inflate for new
 * rows and bind for rows that are already inflated.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.mariages.launcher.R
import net.wellavik.launcher.presentation.core.view.WWImageView

/**
 * View binding of layout/item_list_vendor_snippet.xml, written by hand in the shape of a generated
 * one: one section per kind of row (the expanded vendor, a vendor laid out as a disposition, and
 * the suggestion header, button, near title and near item).
 */
class VendorSnippetBinding(
    private val rootView: LinearLayout,
    @JvmField val itemExpanded: ExpandedSnippetBinding,
    @JvmField val itemDisposition: Disposition,
    @JvmField val itemSuggestHeader: SuggestHeader,
    @JvmField val itemSuggestButton: SuggestButton,
    @JvmField val itemSuggestNearTitle: SuggestText,
    @JvmField val itemSuggestNearItem: SuggestText,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    class Disposition(val root: View) {
        /**
         * Each lookup runs in the constructor. A missing id throws NullPointerException from
         * required, and a view of another type fails where the result is stored.
         */
        @JvmField val photo: WWImageView = required(root, R.id.photo)
        @JvmField val ivPlaceholderDisposition: ImageView = required(root, R.id.ivPlaceholderDisposition)
        @JvmField val title: TextView = required(root, R.id.title)
        @JvmField val location: TextView = required(root, R.id.location)
        @JvmField val summary: TextView = required(root, R.id.summary)
    }

    class SuggestHeader(val root: View) {
        @JvmField val icon: ImageView = required(root, R.id.icon)
        @JvmField val text: TextView = required(root, R.id.text)
    }

    class SuggestButton(val root: View) {
        @JvmField val button: Button = required(root, R.id.button)
    }

    /**
     * Used for both the near-title and near-item sections; each instance searches only its own
     * section root for text.
     */
    class SuggestText(val root: View) {
        @JvmField val text: TextView = required(root, R.id.text)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorSnippetBinding {
            // Inflated with attachToParent false, so parent only supplies layout params. The root
            // is added by hand on the next line, and nothing is added when parent is null.
            val root = inflater.inflate(R.layout.item_list_vendor_snippet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): VendorSnippetBinding = VendorSnippetBinding(
            root as LinearLayout,
            ExpandedSnippetBinding.bind(required(root, R.id.itemExpanded)),
            Disposition(required(root, R.id.itemDisposition)),
            SuggestHeader(required(root, R.id.itemSuggestHeader)),
            SuggestButton(required(root, R.id.itemSuggestButton)),
            SuggestText(required(root, R.id.itemSuggestNearTitle)),
            SuggestText(required(root, R.id.itemSuggestNearItem)),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
