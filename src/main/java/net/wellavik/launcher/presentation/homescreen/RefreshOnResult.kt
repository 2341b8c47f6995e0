/*
 * Ignores the delivered flag and only pops the fragment's back stack.
 */
package net.wellavik.launcher.presentation.homescreen

internal class RefreshOnResult(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.popBackStack()
    }
}
