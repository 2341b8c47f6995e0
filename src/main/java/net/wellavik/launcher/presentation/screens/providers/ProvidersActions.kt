package net.wellavik.launcher.presentation.screens.providers

/**
 * Like ProvidersUiActions, but with setFilter and without dialog or confirmation calls.
 */
interface ProvidersActions {
    fun dismiss()

    fun showNotFound()

    fun setStatus(
        status: Boolean,
        message: String,
    )

    fun showFavourites()

    fun showLoader()

    fun reset()

    fun setFilter(filter: String)
}
