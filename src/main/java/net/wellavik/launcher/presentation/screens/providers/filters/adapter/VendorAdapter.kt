/*
 * Shows the vendors a name search returned as rows of company name and town. Each tap sends its
 * vendor to the presenter's onVendorSelected. Whether the single no-results row replaces the list
 * is worked out again on every call from the list and first, so the row count and the binding
 * always agree.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.mariages.launcher.R

/**
 * The vendors found by name; a tap picks the vendor. After a search ([first] false) that found
 * nothing, one row says so with [noResultsText].
 */
class VendorAdapter(
    private val presenter: FiltersPresenter,
    private val vendors: List<Provider.Vendor>,
    private val first: Boolean,
    private val noResultsText: String
) : RecyclerView.Adapter<VendorAdapter.VendorViewHolder>() {

    /**
     * Before any search (first true) an empty list shows no rows at all. After a search it shows
     * one message row: empty vendors with first false gives a count of 1.
     */
    private val showNoResults: Boolean
        get() = vendors.isEmpty() && !first

    override fun getItemCount(): Int = if (showNoResults) 1 else vendors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder =
        VendorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_filter, parent, false))

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        if (showNoResults) holder.bindNoResults() else holder.bind(vendors[position])
    }

    inner class VendorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tvTitle)
        private val count: TextView = itemView.findViewById(R.id.tvCount)

        fun bind(vendor: Provider.Vendor) {
            title.text = vendor.companyName
            count.text = vendor.townName
            itemView.setOnClickListener { presenter.onVendorSelected(vendor) }
        }

        fun bindNoResults() {
            title.text = noResultsText
            count.text = null
            itemView.setOnClickListener(null)
        }
    }
}
