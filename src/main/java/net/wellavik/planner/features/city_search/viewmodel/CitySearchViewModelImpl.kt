/*
 * Runs each query on the io scheduler and publishes the outcome through state on the main
 * scheduler. Only one search is live at a time: search holds the latest subscription, which is
 * disposed before the next one starts. Every subscription is also added to the delegated
 * disposables, so onCleared ends whatever is still running.
 */
package net.wellavik.planner.features.city_search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import net.wellavik.core.core_domain_locations.usecases.searchcitylist.SearchCityListUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.city_search.models.City

/**
 * Searches the cities of [countryId] whose name holds the query. A new query replaces the search
 * still running; an empty query shows an empty list without asking the backend.
 */
class CitySearchViewModelImpl(
    private val countryId: String?,
    private val searchCityListUC: SearchCityListUseCase,
) : ViewModel(), CitySearchViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override val state = MutableLiveData<ViewState>()

    /**
     * The latest search subscription. Disposing it on a new query keeps an older result from
     * overwriting a newer one.
     */
    private var search: Disposable? = null

    override fun updateQuery(query: String) {
        search?.dispose()
        // A blank query includes whitespace only, so "  " clears the list just as "" does.
        if (query.isBlank()) {
            state.value = ViewState.Content(emptyList<City>())
            return
        }
        state.value = ViewState.Loading
        // A null countryId becomes an empty string here. onErrorResumeNext turns a thrown error
        // into a Failure that wraps ErrorResponse.Unexpected, so the subscriber, which has no
        // error handler, always receives a Result.
        search = searchCityListUC.search(query, countryId.orEmpty(), City::class)
            .onErrorResumeNext { Single.just<Result<List<City>, ErrorResponse>>(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(result.value)
                    is Failure -> ViewState.Error(result.error)
                }
            }
            .also { disposables.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
