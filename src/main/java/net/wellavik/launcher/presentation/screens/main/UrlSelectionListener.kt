/*
 * Shows the given URL, which may be null, as a message on the activity.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class UrlSelectionListener(
    private val activity: MainActivity
) : Function1<String?, Unit> {

    override fun invoke(url: String?) {
        activity.showMessage(url)
    }
}
