/*
 * Hides the progress indicator, then reacts to a reload pair. The first value is the reload flag
 * and the second says whether the call came at app start.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import timber.log.Timber

internal class ReloadFragmentsListener(
    private val activity: MainActivity
) : Function1<Pair<Boolean, Boolean>, Unit> {

    override fun invoke(content: Pair<Boolean, Boolean>) {
        activity.mainViewModel.hideProgress()
        val reload = content.first
        val calledAtAppStart = content.second
        // Example: (true, false) sets loading to true, while (true, true) only logs. Progress is
        // hidden in both cases.
        if (!calledAtAppStart) {
            Timber.a("Reloading all Fragments because is not calledAtAppStart")
            activity.mainViewModel.setLoading(reload)
        } else {
            Timber.a("Not reloading all Fragments because is calledAtAppStart")
        }
    }
}
