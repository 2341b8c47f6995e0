/*
 * A function object that always returns true, whatever the call.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

object TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean = true
}
