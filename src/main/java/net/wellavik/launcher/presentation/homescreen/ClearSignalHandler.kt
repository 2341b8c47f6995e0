/*
 * Ignores the delivered flag and asks the fragment's view model to reload its cards.
 */
package net.wellavik.launcher.presentation.homescreen

internal class ClearSignalHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.viewModel.reloadCards()
    }
}
