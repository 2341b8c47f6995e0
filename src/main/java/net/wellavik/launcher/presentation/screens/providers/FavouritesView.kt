package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

/** The favourites list as its rows read it, and the loads it can ask for. */
interface FavouritesView {
    fun getFavouriteCount(): Int

    /**
     * Pair with getFavouriteCount(), which bounds the positions passed here.
     */
    fun getFavourite(index: Int): FavouriteGroup.Favourite?

    /** Loads the favourites again. */
    fun clearFavourites()

    fun reLoad()

    fun setFilter(url: String?)

    fun onCleared()
}
