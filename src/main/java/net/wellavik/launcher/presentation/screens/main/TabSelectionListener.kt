/*
 * Selects the given tab in the main view model, then scrolls to that same tab.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class TabSelectionListener(
    private val activity: MainActivity
) : Function1<Int, Unit> {

    override fun invoke(tabSelected: Int) {
        activity.mainViewModel.selectTab3(tabSelected)
        activity.mainViewModel.scrollToTab(tabSelected)
    }
}
