/*
 * Spreads the received list into an int vararg for saveIntegers and drops the boolean outcome
 * through NoOpBooleanCallback.
 */
package net.wellavik.launcher.presentation.homescreen

internal class IntListHandler(
    private val fragment: HomeScreenFragment
) : (List<Int>) -> Unit {
    override fun invoke(value: List<Int>) {
        fragment.viewModel.saveIntegers(*value.toIntArray()) { NoOpBooleanCallback(it) }
    }
}
