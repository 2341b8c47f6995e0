/*
 * Flattens the picker's categories into rows, each expanded category followed by its sectors. One
 * layout serves three kinds of row: a sector, the "all vendors" row and a category. Picks go to
 * FiltersPresenter.onFilterSelected, while a tap on a category only flips its isExpanded and
 * redraws. Rows are rebuilt from groups on every count and bind call, so a flag change shows after
 * any notify.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.commons.model.FilterGroupUi
import net.wellavik.launcher.presentation.screens.providers.commons.model.ProviderListItem
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.mariages.launcher.R

/**
 * The filter picker's list: the "all vendors" row, then each category with its vendor count; a
 * category opens to its sectors, and a sector (or "all vendors") is the pick. The filter the
 * picker was opened with shows in bold.
 */
class FilterListAdapter(
    private val presenter: FiltersPresenter,
    private val groups: List<ProviderListItem>
) : RecyclerView.Adapter<FilterListAdapter.RowViewHolder>() {

    /** Each row: a category (second null) or one of its sectors. */
    private fun rows(): List<Pair<FilterGroupUi, FilterGroup.Filter?>> =
        groups.filterIsInstance<FilterGroupUi>().flatMap { group ->
            listOf(group to null) + if (group.isExpanded) group.items.map { group to it } else emptyList()
        }

    /** Opens the category at [position] of the list of categories. */
    fun selectGroup(position: Int) {
        (groups.getOrNull(position) as? FilterGroupUi)?.let {
            // This only opens a category, never closes one. position counts in groups, not in the
            // flattened rows, and an out-of-range position or a non-FilterGroupUi item does
            // nothing.
            it.isExpanded = true
            notifyDataSetChanged()
        }
    }

    /**
     * Example: "all vendors", category A expanded with three sectors, and category B give six
     * rows. Items that aren't FilterGroupUi are skipped.
     */
    override fun getItemCount(): Int = rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_filter, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val (group, filter) = rows()[position]
        holder.bind(group, filter)
    }

    inner class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are found once per holder and reused across row kinds, so each branch below
         * resets the typeface, padding and click handler.
         */
        private val title: TextView = itemView.findViewById(R.id.tvTitle)
        private val count: TextView = itemView.findViewById(R.id.tvCount)

        fun bind(group: FilterGroupUi, filter: FilterGroup.Filter?) {
            when {
                filter != null -> {
                    title.text = filter.name
                    // A missing count clears the number.
                    count.text = filter.count?.toString()
                    // Only the filter whose current flag is set shows in bold.
                    title.setTypeface(null, if (filter.current) Typeface.BOLD else Typeface.NORMAL)
                    title.setPaddingRelative(itemView.resources.getDimensionPixelSize(R.dimen.filters_sector_indent), 0, 0, 0)
                    itemView.setOnClickListener { presenter.onFilterSelected(filter) }
                }
                group.selectAll -> {
                    title.setText(R.string.filters_all_vendors)
                    count.text = null
                    title.setTypeface(null, Typeface.NORMAL)
                    title.setPaddingRelative(0, 0, 0, 0)
                    // The pick is a new Filter that holds only the row's label as its name.
                    itemView.setOnClickListener { presenter.onFilterSelected(FilterGroup.Filter(name = title.text.toString())) }
                }
                else -> {
                    // name wins over title when both are set.
                    title.text = group.name ?: group.title
                    count.text = group.count?.toString()
                    title.setTypeface(null, Typeface.BOLD)
                    title.setPaddingRelative(0, 0, 0, 0)
                    itemView.setOnClickListener {
                        group.isExpanded = !group.isExpanded
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
