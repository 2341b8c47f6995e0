package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

interface FavouritesView {
    fun getFavouriteCount(): Int

    /**
     * Pair with getFavouriteCount(), which bounds the positions passed here.
     */
    fun getFavourite(position: Int): FavouriteGroup.Favourite

    fun clearFavourites()

    fun setFilter(filter: String)

    fun onCleared()
}
