/*
 * Implements the e.b callbacks by writing to the app view model's logged-in state. a and c set it
 * to true, b sets it to false, and the string arguments are never read.
 */
package net.wellavik.launcher.presentation.screens.main

import io.branch.roots.e

class AdBranchListener(private val activity: MainActivity) : e.b {
    override fun a(value: String?) {
        activity.getAppViewModel().getLoggedInState().value = true
    }

    override fun b(value: String?, extra: String?) {
        activity.getAppViewModel().getLoggedInState().value = false
    }

    override fun c(value: String?, extra: String?) {
        activity.getAppViewModel().getLoggedInState().value = true
    }
}
