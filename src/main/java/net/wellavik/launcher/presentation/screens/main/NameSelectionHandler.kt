/*
 * Displays the given string as an error message via the activity's showErrorMessage, reached
 * through invoke and handleNameSelection.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class NameSelectionHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String, Unit> {

    fun handleNameSelection(name: String) {
        activity.showErrorMessage(name)
    }

    override operator fun invoke(name: String) {
        handleNameSelection(name)
    }
}
