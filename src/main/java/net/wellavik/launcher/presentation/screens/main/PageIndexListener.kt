/*
 * Sends each page index to the main view model's tab selection.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class PageIndexListener(
    private val activity: MainActivity
) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        activity.mainViewModel.selectTab3(index)
    }
}
