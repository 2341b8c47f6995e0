/*
 * Card of favourite vendors: load fetches them on the io thread and posts the result as content,
 * or posts an error status tagged with this card's id.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCase
import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.Card
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success

/** The "my vendors" card of the home: the couple's favourite vendors. */
class MyVendorCardState(
    private val getFavourites: DirectoryFavouritesUseCase
) : Card<VendorTeamCard>(ID) {

    private val disposables = CompositeDisposable()

    override fun load() {
        getFavourites.getFavourites(VendorTeamCard::class)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                when (result) {
                    is Success -> postContent(result.value)
                    is Failure -> postError(result.error)
                }
            }
            .addTo(disposables)
    }

    /**
     * Clearing the disposables stops a load that is still running from posting after the view
     * model is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Passed to Card as the id that postError puts in its status.
         */
        const val ID = "myVendors"
    }
}
