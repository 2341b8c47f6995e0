/*
 * Contract between SearchFragment and its search logic: queries go in through search and results
 * come out through searchResults.
 */
package net.wellavik.planner.ui.fragments.searcher.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

interface SearchViewModel {
    /** The results of the last [search]. */
    val searchResults: LiveData<List<Searchable>>

    fun search(query: String)
}
