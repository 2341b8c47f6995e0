/*
 * Lays out the vendor list around the presenter's count: the header row, one row per vendor, then
 * a loader row while loading is set. Counts and vendors are read from the presenter on each call.
 * showLoader and hideLoader toggle the last row with a full refresh, and binding near the end
 * calls the presenter's refreshAfterLoad.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.databinding.VendorSnippetBinding
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.ui.views.check.CheckView
import net.mariages.launcher.R

/**
 * The vendor list: a header (the city box, the count, the spotlights and the banner), the vendors
 * with the suggestion rows after them, and a loading row while the next page loads. Reaching the
 * last rows asks the presenter for the next page.
 */
class VendorsAdapter(
    private val presenter: VendorsView,
    private val onHeartClick: (Int, CheckView) -> Unit,
    private val userProvider: UserProvider,
    private val searchEnabled: Boolean,
    private val covidEnabled: Boolean,
    private val preferencesProvider: PreferencesProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loading = false

    fun showLoader() {
        loading = true
        notifyDataSetChanged()
    }

    fun hideLoader() {
        loading = false
        notifyDataSetChanged()
    }

    /**
     * With 10 vendors this is 11, or 12 while loading.
     */
    override fun getItemCount(): Int = 1 + presenter.getItemCount() + if (loading) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        // Positions 1 up to the vendor count are vendors; with 10 vendors, position 11 can only be
        // the loader.
        position <= presenter.getItemCount() -> TYPE_VENDOR
        else -> TYPE_LOADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_list_vendors_header, parent, false))
            TYPE_VENDOR -> VendorViewHolder(VendorSnippetBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_vendors_loader, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.header.bind(presenter.getSpotlightCount())
            is VendorViewHolder -> holder.bind(position)
        }
        // Runs on every bind of the last two rows, the header included when the list is short.
        // With 10 vendors and no loader, binding position 9 or 10 calls refreshAfterLoad.
        if (position >= itemCount - 2) presenter.refreshAfterLoad()
    }

    inner class HeaderViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each header row gets its own VendorsHeaderViewHolder, which is bound again with the
         * spotlight count.
         */
        val header = VendorsHeaderViewHolder(presenter, itemView, userProvider, searchEnabled, covidEnabled, preferencesProvider)
    }

    inner class VendorViewHolder(binding: VendorSnippetBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binder = VendorSnippetBinder(binding)

        fun bind(position: Int) {
            // Row positions are shifted by the header, so position 1 is vendor 0.
            val index = position - 1
            // The spotlight tap passes the adapter position and the heart tap passes the vendor
            // index. The heart tap is dropped when no heart view comes with it.
            binder.bindVendor(
                presenter.getVendor(index),
                presenter,
                { presenter.selectSpotlight(position) },
                { heart -> heart?.let { onHeartClick(index, it) } }
            )
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_VENDOR = 1
        private const val TYPE_LOADER = 2
    }
}
