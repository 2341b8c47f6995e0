/*
 * Fills the my-vendors card from a VendorTeamCard on each bind, rebuilding its rows. Every click
 * is passed to the handlers given at construction.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeCardBinding
import net.wellavik.planner.multi.home.databinding.HomeCardItemBinding

/** The "my vendors" card: the couple's vendors, the link to all of them and to keep searching. */
class MyVendorViewHolder(
    private val binding: HomeCardBinding,
    private val onVendorClick: (VendorTeamCard.Vendor) -> Unit,
    private val onVendorContactClick: (VendorTeamCard.Vendor) -> Unit,
    private val onUrlClick: (String) -> Unit,
    private val onKeepSearchingClick: (VendorTeamCard.Category) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(card: VendorTeamCard) {
        val context = binding.root.context
        binding.cardTitle.text = card.sectionTitle
        // totalItems is shown as plain digits and comes from its own field, not from counting the
        // rows below.
        binding.cardSubtitle.text = card.totalItems.toString()
        // Old rows are removed because each bind inflates new ones. A null items list leaves the
        // card with no rows.
        binding.cardItems.removeAllViews()
        card.items.orEmpty().forEach { vendor ->
            HomeCardItemBinding.inflate(LayoutInflater.from(context), binding.cardItems, true).apply {
                itemTitle.text = vendor.title
                itemTitle.setClickAction { onVendorClick(vendor) }
                itemAction.setText(R.string.home_vendor_contact)
                // The contact action appears only for vendors with a contactUrl. Its handler still
                // receives the whole vendor.
                itemAction.setVisible(vendor.contactUrl != null)
                itemAction.setClickAction { onVendorContactClick(vendor) }
            }
        }
        // A card without a button gets no link text. A tap on the link does nothing when the
        // button or its url is null.
        binding.cardLink.text = card.button?.title
        binding.cardLink.setClickAction { card.button?.url?.let(onUrlClick) }
        binding.cardAction.setText(R.string.home_vendors_keep_searching)
        // Keep searching is shown only when there is a search category, and a tap passes that
        // category on.
        binding.cardAction.setVisible(card.searchCategory != null)
        binding.cardAction.setClickAction { card.searchCategory?.let(onKeepSearchingClick) }
    }
}
