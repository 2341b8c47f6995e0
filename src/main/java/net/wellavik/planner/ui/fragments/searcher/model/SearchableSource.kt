/*
 * Contract for a provider whose list can fill a search's items.
 */
package net.wellavik.planner.ui.fragments.searcher.model

/** Something that hands its items to a search. */
interface SearchableSource {
    fun getSearchableItems(): List<Searchable>
}
