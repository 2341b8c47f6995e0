/*
 * Filters a fixed list of titles on each query and publishes the matches through LiveData that
 * starts empty.
 */
package net.wellavik.planner.ui.fragments.searcher.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

/**
 * Searches a list of titles: a result is each title that contains the query, ignoring case, with
 * its index as id. A blank query finds nothing.
 */
class SearchViewModelImpl(private val titles: List<String?>) : ViewModel(), SearchViewModel {

    private val results = MutableLiveData<List<Searchable>>(emptyList())
    override val searchResults: LiveData<List<Searchable>> = results

    override fun search(query: String) {
        val wanted = query.trim()
        // Example: titles ["Tax", null, "taxi"] and the query " TAX " trim to "TAX" and give ids 0
        // and 2. The null title is skipped but still takes up its index.
        results.value = if (wanted.isEmpty()) emptyList() else titles.mapIndexedNotNull { index, title ->
            title?.takeIf { it.contains(wanted, ignoreCase = true) }?.let { Result(index, it) }
        }
    }

    data class Result(override val id: Int, override val title: String) : Searchable
}
