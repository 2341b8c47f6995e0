/*
 * Accepts a boolean outcome and drops it; IntListHandler uses it after saves.
 */
package net.wellavik.launcher.presentation.homescreen

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
