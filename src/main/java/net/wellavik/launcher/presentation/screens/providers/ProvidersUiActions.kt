package net.wellavik.launcher.presentation.screens.providers

/**
 * The messages page as its presenter drives it: loading, error, empty and list states, and the
 * pending-messages badge.
 */
interface ProvidersUiActions {
    fun showNotFound()

    fun setStatus(online: Boolean, statusText: String)

    fun showDialog()

    fun showFavourites()

    /** The pending-messages badge: shown when [ok], with its title and the page it links to. */
    fun showConfirmation(ok: Boolean, title: String?, message: String?)

    fun dismiss()

    fun reset()

    fun refresh()

    /** There are no messages: the empty view is shown. */
    fun hideEmptyState()
}
