/*
 * Fetches a favourites group through the injected use case on the IO scheduler and handles the
 * result on the main scheduler. A valid group is flattened into one row list: a header row, then
 * the items, then a footer row. The adapter reads that list through getFavouriteCount and
 * getFavourite. Failures and invalid responses go to showErrorState, which reports a status to
 * actions and then dismisses. Each subscription is added to disposables, and onCleared clears
 * them, so an in-flight request stops with the screen.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites

import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCase
import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.screens.providers.FavouritesView
import net.wellavik.launcher.presentation.screens.providers.ProvidersActions
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.core.component.inject

class FavouritesPresenter(
    private val actions: ProvidersActions?,
    analyticsUtils: TrackingApi
) : ChatTracker(analyticsUtils),
    FavouritesView,
    ConnectionErrorView2,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    private val directoryFavouritesUseCase: DirectoryFavouritesUseCase by inject()
    private val networkManager: NetworkManager by inject()

    /**
     * Null until the first valid response arrives, and replaced as a whole by populateList on each
     * load. Index 0 is the header, the last index is the footer, and the items sit in between.
     */
    private var favourites: CopyOnWriteArrayList<FavouriteGroup.Favourite>? = null

    /**
     * Returns zero before anything has loaded, so the adapter shows no rows.
     */
    override fun getFavouriteCount(): Int = favourites?.let { it.size } ?: 0

    /**
     * Returns null for a negative index, an index past the end, or no loaded list. For example,
     * with 4 rows, index 4 returns null.
     */
    override fun getFavourite(index: Int): FavouriteGroup.Favourite? {

        if (index < 0){
            return null
        }

        val favouritesSafed = favourites ?: return null

        return if (index <= favouritesSafed.size - 1) {
            favouritesSafed[index]
        } else {
            null
        }
    }

    override fun setFilter(url: String?) {
        actions?.setFilter(url)
    }

    override fun onCleared() {
        clearDisposables()
    }

    /**
     * The current list stays visible until the new response replaces it.
     */
    override fun reLoad() {
        clearFavourites()
    }

    override fun clearFavourites() {
        actions?.reset()

        // A Success result renders the group and a Failure result shows the error. Any other
        // result type matches neither branch and is ignored.
        val d = directoryFavouritesUseCase.getFavourites(
            FavouriteGroup::class
        )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success<*> -> renderGroup(result.value as FavouriteGroup)
                    is Failure<*> -> showError(result.error as Throwable?)
                }
            }

        d.addTo(disposables)
    }

    private fun showError(error: Throwable?) {
        error?.printStackTrace()

        // The status passed to actions is true for network errors. The log line gets the inverse
        // flag and the error message, or an empty string when there is no error.
        val isOffline = networkManager.isNetworkError(error)
        showErrorState(
            isOffline,
            TrackingLogMessages().formatStatus(
                !isOffline,
                "FavouritesPresenter",
                if (error != null) error.message.orEmpty() else ""
            )
        )
    }

    private fun renderGroup(group: FavouriteGroup) {
        if (group.isValidResponse) {
            actions?.showFavourites()
            populateList(
                group.sectionTitle,
                group.totalItems,
                group.button,
                group.items.orEmpty()
            )
        } else {
            // An invalid response is reported with status false, the same as a non-network
            // failure.
            showErrorState(false, "Error: IsValidResponse: ${group.isValidResponse}")
        }
    }

    private fun showErrorState(status: Boolean, message: String?) {
        actions?.setStatus(status, message)
        actions?.dismiss()
    }

    private fun populateList(
        sectionTitle: String?,
        sectionNumber: Int?,
        buttonGroup: Link?,
        favourites: List<FavouriteGroup.Favourite>
    ) {
        // Builds a fresh list instead of mutating the old one. With 3 items the list has 5 rows:
        // header at 0, items at 1 to 3 and footer at 4.
        this.favourites = CopyOnWriteArrayList()
        
        this.favourites?.add(
            FavouriteGroup.Favourite(
                sectionTitle = sectionTitle,
                sectionNumber = sectionNumber
            )
        )

        // With no items, the list still holds the header and the footer, so it has 2 rows.
        if (favourites.isNotEmpty()) {
            this.favourites?.addAll(favourites)
        }
        
        this.favourites?.add(
            FavouriteGroup.Favourite(
                buttonTitle = buttonGroup?.title,
                buttonUrl = buttonGroup?.url
            )
        )

        // Called only after the list is complete, so the adapter never sees a partial list.
        actions?.refresh()
        actions?.showNotFound()
        actions?.dismiss()
    }
}
