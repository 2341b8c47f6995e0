/*
 * Adapts a list of expandable parent sections to a FlexibleAdapter. The adapter keeps its own
 * parent list, and on each set, add, insert or remove it replaces that list wholesale and calls
 * updateDataSet. Constructor options are applied only once the adapter is attached to a
 * RecyclerView, which is also when the click listener that animates a section's expansion is
 * registered. After each update, a LinearLayoutManager has I1 called with 0.
 */
package net.wellavik.planner.ui.adapters.expandableadapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_flexible_adapter.FlexibleAdapter
import net.wellavik.libraries.lib_flexible_adapter.items.FlexibleItem
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableSectionItem

class ExpandableItemAdapter(
    private val stickyHeaders: Boolean = false,
    private val autoScroll: Boolean = false,
    private val animateChanges: Boolean = false,
    private val showDividers: Boolean = false,
    private val collapseOnSelect: Boolean = false,
    private val multiSelect: Boolean = false,
    private val attachListener: Boolean = true,
    private val showSelection: Boolean = false,
    private var items: List<ExpandableSectionItem> = emptyList()
) : FlexibleAdapter<ExpandableSectionItem>(items) {

    // Resolves the clicked position against the parents followed by the sub items of expanded parents
    private val itemClickListener: FlexibleAdapter.OnItemClickListener by lazy {
        // pos counts displayed rows: each parent is followed by its sub items if it is expanded.
        // With parents A (expanded, two sub items) and B, pos 3 is B, while pos 1 is a sub item
        // and the cast skips it.
        FlexibleAdapter.OnItemClickListener { _, pos ->

            val updateItems = mutableListOf<FlexibleItem>()
            items.forEach {
                updateItems.add(it)
                if (it.isExpanded()) it.getSubItems()?.let { subItems -> updateItems.addAll(subItems) }
            }
            (updateItems[pos] as? ExpandableSectionItem)?.animateExpansion()
            false
        }
    }

    fun getParentItems(): List<ExpandableSectionItem> = items

    fun setParentItems(newList: List<ExpandableSectionItem>?, animate: Boolean) {
        // A null list clears the adapter.
        items = newList ?: listOf()
        updateDataSet(items, animate)
    }

    fun addParentItem(model: ExpandableSectionItem) {
        val newItemsList = this.items.toMutableList()
        newItemsList.add(model)
        items = newItemsList.toList()
        updateDataSet(items, true)
    }

    fun removeParentItem(position: Int) {
        // Positions at or past the size leave the list unchanged.
        if (position < this.items.size) {
            val newItemsList = this.items.toMutableList()
            newItemsList.removeAt(position)
            items = newItemsList
            setParentItems(newItemsList, true)
        }
    }

    fun insertParentItem(position: Int, model: ExpandableSectionItem) {
        val newItemsList = this.items.toMutableList()

        // Positions inside the current range insert there. Anything else appends, as does any
        // position on an empty list. With three items, 2 inserts before the last one and 3
        // appends.
        if ((position >= items.indices.first) && (position <= items.indices.last)) {
            newItemsList.add(position, model)
        } else {
            newItemsList.add(model)
        }
        items = newItemsList.toList()
        updateDataSet(items, true)
    }

    private fun applyConfiguration() {
        setStickyHeaders(stickyHeaders)
        setAutoScroll(autoScroll)
        setAnimateChanges(animateChanges)
        setShowDividers(showDividers)
        setCollapseOnSelect(collapseOnSelect)
        setMultiSelect(multiSelect)
        setShowSelection(showSelection)
        initItems()

        if (attachListener) {
            addListener(itemClickListener)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Options are applied here, after super, rather than at construction.
        applyConfiguration()
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        (getRecyclerView()?.layoutManager as? LinearLayoutManager)?.I1(0)
    }
}
