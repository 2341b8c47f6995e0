/*
 * Resets the main view model's state each time the confirmation callback fires.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class MainActivityConfirmListener(
    private val activity: MainActivity
) : Function1<Boolean?, Unit> {

    override fun invoke(affectedReviews: Boolean?) {
        activity.mainViewModel.resetState()
    }
}
