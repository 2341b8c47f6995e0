/*
 * Each call asks the activity for its home fragment, whatever value arrives.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class RefreshListener(
    private val activity: MainActivity
) : Function1<Boolean?, Unit> {

    override fun invoke(value: Boolean?) {
        activity.getHomeFragment()
    }
}
