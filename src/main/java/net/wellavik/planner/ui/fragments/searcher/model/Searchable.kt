/*
 * Contract for items that SearchFragment can look up and report back.
 */
package net.wellavik.planner.ui.fragments.searcher.model

/** An item a search can find: it is matched on its title and reported by its id. */
interface Searchable {
    val id: Int
    val title: String
}
