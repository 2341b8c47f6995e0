/*
 * Ignores the delivered flag and only calls the fragment's refreshCards.
 */
package net.wellavik.launcher.presentation.homescreen

internal class RefreshOptionsHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.refreshCards()
    }
}
