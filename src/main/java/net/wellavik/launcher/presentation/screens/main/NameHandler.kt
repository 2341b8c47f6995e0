/*
 * Shows the received string through the activity's showErrorMessage; invoke delegates to
 * handleName.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class NameHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String, Unit> {

    fun handleName(name: String) {
        activity.showErrorMessage(name)
    }

    override operator fun invoke(name: String) {
        handleName(name)
    }
}
