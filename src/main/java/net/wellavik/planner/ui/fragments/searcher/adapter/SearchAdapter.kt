/*
 * Base for the result list that SearchFragment drives: it calls replaceItems with each new result
 * set, and a subclass keeps the items and draws the rows.
 */
package net.wellavik.planner.ui.fragments.searcher.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

/** List of search results: a new page of results is added, a new query replaces them. */
abstract class SearchAdapter<I> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun <T : Searchable> addItems(newItemList: List<T>)

    abstract fun <T : Searchable> replaceItems(newItemList: List<T>)
}
