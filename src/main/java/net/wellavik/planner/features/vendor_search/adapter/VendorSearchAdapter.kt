/*
 * Shows vendor search results in a RecyclerView, reading every row from the current value of a
 * bound LiveData list. Rows are told apart by companyId: an empty one shows the two hints and
 * sends its tap to the footer listener. Any other row shows name and location and passes its item
 * to the vendor listener.
 */
package net.wellavik.planner.features.vendor_search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.vendor_search.R
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem

/**
 * The vendors found, read from the view model's list. The list ends with an empty item, shown as the footer
 * that offers the full search with the two hints.
 */
class VendorSearchAdapter(private val hintOne: String, private val hintTwo: String) :
    RecyclerView.Adapter<VendorSearchAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.vendorName)
        val location: TextView = view.findViewById(R.id.vendorLocation)
    }

    /**
     * Held but never observed. items reads its current value on each call, so the list only
     * redraws when something outside the adapter notifies it.
     */
    private var vendors: LiveData<List<SearchVendorItem>>? = null
    private var onVendorClick: ((SearchVendorItem) -> Unit)? = null
    private var onFooterClick: (() -> Unit)? = null

    fun bindVendors(vendors: LiveData<List<SearchVendorItem>>) {
        this.vendors = vendors
    }

    fun setOnVendorClickListener(listener: (SearchVendorItem) -> Unit) {
        onVendorClick = listener
    }

    fun setOnFooterClickListener(listener: () -> Unit) {
        onFooterClick = listener
    }

    /**
     * A missing LiveData and a null value both give an empty list, so getItemCount is 0 until
     * bindVendors supplies data.
     */
    private val items get() = vendors?.value.orEmpty()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.vendor_search_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Any item with an empty companyId is drawn as the footer, whatever its name and location
        // hold.
        val isFooter = item.companyId.isEmpty()
        holder.name.text = if (isFooter) hintOne else item.name
        holder.location.text = if (isFooter) hintTwo else item.location
        // Listeners are read at tap time, so ones set after binding still apply; an unset listener
        // makes the tap do nothing.
        holder.itemView.setOnClickListener { if (isFooter) onFooterClick?.invoke() else onVendorClick?.invoke(item) }
    }
}
