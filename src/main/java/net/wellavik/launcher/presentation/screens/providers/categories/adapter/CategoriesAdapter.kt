/*
 * Flattens the presenter's categories into rows, each expanded category followed by its sectors.
 * The row list is rebuilt from the presenter on every count, type and bind call, so a flipped
 * isExpanded shows after any notify. Taps go to the ItemListener. Every CategoryViewHolder created
 * is kept so clearSuggestions can reach all of them.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.categories.model.SubCategoryItem
import net.mariages.launcher.R

/**
 * The categories list: the presenter's rows (the top search box, the categories, the bottom search
 * box), each expanded category followed by its sectors. The top search box stays pinned.
 */
class CategoriesAdapter(
    private val presenter: ProvidersView,
    private val useV2Labels: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    /** What a tap on a category or a sector does. */
    interface ItemListener {
        fun onCategoryClicked(screen: ProvidersView, category: CategoryItem)

        fun onSubCategoryClicked(screen: ProvidersView, category: CategoryItem, subCategory: SubCategoryItem)
    }

    /**
     * Null until setItemListener is called, and taps do nothing until then.
     */
    private var itemListener: ItemListener? = null
    /**
     * Grows by one for each header or category holder created and is never emptied here.
     */
    private val searchHolders = mutableListOf<CategoryViewHolder>()

    fun setItemListener(listener: ItemListener?) {
        itemListener = listener
    }

    /** Each row: a category (second null) or one of its sectors. */
    private fun rows(): List<Pair<CategoryItem, SubCategoryItem?>> =
        presenter.getCategories().flatMap { category ->
            listOf(category to null) +
                if (category.isExpanded) category.items.orEmpty().map { category to it } else emptyList()
        }

    /**
     * Example: a top box, category A expanded with two sectors, category B and a bottom box give
     * six rows, with A's sectors at positions 2 and 3.
     */
    override fun getItemCount(): Int = rows().size

    override fun getItemViewType(position: Int): Int {
        val (category, sub) = rows()[position]
        // A sector row is checked first. Among category rows only the top search box is the
        // header, and the bottom search box counts as a plain category.
        return when {
            sub != null -> TYPE_SUB_CATEGORY
            category.kind == CategoryItem.CategoryKind.TOP_SEARCH_BOX -> TYPE_HEADER
            else -> TYPE_CATEGORY
        }
    }

    /**
     * The sticky-header library asks this for each position, and only the top search box row
     * answers true.
     */
    override fun isStickyHeader(position: Int): Boolean = getItemViewType(position) == TYPE_HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Header and category rows share one layout but use different view types, so their
            // holders are never recycled into each other.
            TYPE_SUB_CATEGORY -> SubCategoryViewHolder(inflater.inflate(R.layout.item_list_subcategory, parent, false))
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_list_category, parent, false))
            else -> CategoryRowViewHolder(inflater.inflate(R.layout.item_list_category, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (category, sub) = rows()[position]
        // A sector holder is only made for rows that have a sector, so the let just guards the
        // nullable type.
        when (holder) {
            is HeaderViewHolder -> holder.categoryHolder.bind(category)
            is CategoryRowViewHolder -> holder.bind(category)
            is SubCategoryViewHolder -> sub?.let { holder.bind(category, it) }
        }
    }

    /** Closes the suggestions of every search box. */
    fun clearSuggestions() {
        searchHolders.forEach { it.clearSearchFocus() }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryHolder = CategoryViewHolder(presenter, itemView, useV2Labels).also { searchHolders.add(it) }
    }

    inner class CategoryRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryHolder = CategoryViewHolder(presenter, itemView, useV2Labels).also { searchHolders.add(it) }

        fun bind(category: CategoryItem) {
            categoryHolder.bind(category)
            // Only real categories get a tap handler; search box rows bind without one.
            if (category.kind == CategoryItem.CategoryKind.CATEGORY) {
                itemView.setOnClickListener {
                    itemListener?.onCategoryClicked(presenter, category)
                    // Expanding or collapsing changes the row count, so the whole list is redrawn
                    // from the rebuilt rows.
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class SubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(category: CategoryItem, subCategory: SubCategoryItem) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = subCategory.title
            // The parent category goes along too, since the vendors opened use its id.
            itemView.setOnClickListener { itemListener?.onSubCategoryClicked(presenter, category, subCategory) }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_SUB_CATEGORY = 2
    }
}
