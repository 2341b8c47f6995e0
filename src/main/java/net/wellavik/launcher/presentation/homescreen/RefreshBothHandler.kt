/*
 * Whatever flag arrives, refreshes the fragment's cards and then its options.
 */
package net.wellavik.launcher.presentation.homescreen

internal class RefreshBothHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.refreshCards()
        fragment.refreshOptions()
    }
}
