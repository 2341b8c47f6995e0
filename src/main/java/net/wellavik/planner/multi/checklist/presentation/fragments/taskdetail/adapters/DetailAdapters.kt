/*
 * Shows the task detail's horizontal lists of vendors, articles and deals through one base
 * adapter. Each subclass only maps its item to ItemFields in describe. The base inflates one
 * shared row layout, binds the fields and sends taps to the handler given by setOnItemClick.
 * setItems swaps in a whole new list and redraws every row.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.viewholders.RecommendedVendorViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

/** A horizontal list of the task detail (layout/checklist_detail_item.xml rows); a tap hands the item over. */
abstract class DetailItemsAdapter<T> : RecyclerView.Adapter<DetailItemsAdapter.ItemViewHolder>() {
    private var items: List<T> = emptyList()
    private var onItemClick: ((T) -> Unit)? = null

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Row listeners read this field when the tap happens, so a handler set after the rows are
     * bound still takes effect; until one is set, taps do nothing.
     */
    fun setOnItemClick(onItemClick: (T) -> Unit) {
        this.onItemClick = onItemClick
    }

    /** Title, subtitle, image url and whether it is ticked. */
    protected abstract fun describe(item: T): ItemFields

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.checklist_detail_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(describe(item))
        // The item is captured at bind, so a tap hands over the item that this row shows at that
        // moment.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    /**
     * checked defaults to false, so only a caller that passes it, as DealsAdapter does, can show
     * the tick.
     */
    data class ItemFields(val title: String, val subtitle: String, val imageUrl: String, val checked: Boolean = false)

    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.ivItemImage)
        private val title: TextView = view.findViewById(R.id.tvItemTitle)
        private val subtitle: TextView = view.findViewById(R.id.tvItemSubtitle)
        private val checked: View = view.findViewById(R.id.ivItemChecked)

        fun bind(fields: ItemFields) {
            title.text = fields.title
            subtitle.text = fields.subtitle
            // An empty subtitle hides its view instead of leaving a blank line.
            subtitle.setVisible(fields.subtitle.isNotEmpty())
            image.loadImage(fields.imageUrl)
            checked.setVisible(fields.checked)
        }
    }
}

/**
 * Both vendor lists use the vendor holder's fieldsOf, so a vendor reads the same in either list.
 */
class SavedVendorsAdapter : DetailItemsAdapter<TaskDetailResponse.Vendor>() {
    override fun describe(item: TaskDetailResponse.Vendor) = RecommendedVendorViewHolder.fieldsOf(item)
}

class RecommendedVendorsAdapter : DetailItemsAdapter<TaskDetailResponse.Vendor>() {
    override fun describe(item: TaskDetailResponse.Vendor) = RecommendedVendorViewHolder.fieldsOf(item)
}

class ArticlesAdapter : DetailItemsAdapter<TaskDetailResponse.Article>() {
    /**
     * The article's category is its subtitle, and no tick is shown.
     */
    override fun describe(item: TaskDetailResponse.Article) = ItemFields(item.title, item.category, item.imageUrl)
}

class DealsAdapter : DetailItemsAdapter<Deal>() {
    override fun describe(item: Deal) = ItemFields(item.title, item.description, item.imageUrl, item.isChecked)
}
