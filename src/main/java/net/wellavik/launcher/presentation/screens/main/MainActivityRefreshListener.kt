/*
 * Marks the main view model as refreshing first, then navigates with the router the view model
 * supplies.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class MainActivityRefreshListener(
    private val activity: MainActivity
) : Function1<Boolean, Unit> {

    override fun invoke(calledAtAppStart: Boolean) {
        activity.mainViewModel.setRefreshing(true)
        activity.screenNavigator.navigate(activity.mainViewModel.getNavigationRouter())
    }
}
