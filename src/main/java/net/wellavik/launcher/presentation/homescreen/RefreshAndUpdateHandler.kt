/*
 * Ignores the flag, resets the fragment's cards and then refreshes everything, in that order.
 */
package net.wellavik.launcher.presentation.homescreen

internal class RefreshAndUpdateHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.resetCards()
        fragment.refreshAll()
    }
}
