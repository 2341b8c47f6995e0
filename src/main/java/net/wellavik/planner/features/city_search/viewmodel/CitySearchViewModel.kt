/*
 * Contract between the city search dialog and its view model: the dialog pushes each query and
 * observes the resulting state.
 */
package net.wellavik.planner.features.city_search.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface CitySearchViewModel {
    /** Loading while a search runs, then Content(List<City>) or Error. */
    val state: LiveData<ViewState>

    fun updateQuery(query: String)
}
