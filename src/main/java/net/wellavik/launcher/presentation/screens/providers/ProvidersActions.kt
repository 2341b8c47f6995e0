package net.wellavik.launcher.presentation.screens.providers

/**
 * The favourites page as its presenter drives it: loading, error and list states, and opening a
 * favourite's page.
 */
interface ProvidersActions {
    fun dismiss()

    /** The favourites are ready: the list is drawn. */
    fun showNotFound()

    fun setStatus(status: Boolean, message: String?)

    fun showFavourites()

    fun reset()

    fun refresh()

    fun setFilter(filter: String?)
}
