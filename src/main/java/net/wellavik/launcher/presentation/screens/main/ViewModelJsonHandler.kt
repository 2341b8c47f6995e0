/*
 * Stores the given string as the user's email in mainViewModel via setUserEmail, without parsing
 * it; invoke simply delegates to handleViewModelJson.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class ViewModelJsonHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String, Unit> {

    fun handleViewModelJson(jsonString: String) {
        activity.mainViewModel.setUserEmail(email = jsonString)
    }

    override operator fun invoke(jsonString: String) {
        handleViewModelJson(jsonString)
    }
}
