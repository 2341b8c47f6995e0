/*
 * Passes the received string, unchanged, to mainViewModel.setUserEmail as the email; invoke only
 * forwards to handleJsonString.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class JsonStringHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String, Unit> {

    fun handleJsonString(jsonString: String) {
        activity.mainViewModel.setUserEmail(email = jsonString)
    }


    override operator fun invoke(jsonString: String) {
        handleJsonString(jsonString)
    }
}
