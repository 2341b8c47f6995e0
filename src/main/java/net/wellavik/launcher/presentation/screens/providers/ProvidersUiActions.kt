package net.wellavik.launcher.presentation.screens.providers

interface ProvidersUiActions {
    fun showNotFound()

    fun setStatus(
        online: Boolean,
        statusText: String,
    )

    fun showDialog()

    fun dismissDialog()

    fun showFavourites()

    /**
     * The ok flag comes first. Title and message follow as separate strings, so both must be
     * supplied.
     */
    fun showConfirmation(
        ok: Boolean,
        title: String,
        message: String,
    )

    fun showLoader()

    fun dismiss()

    fun reset()
}
