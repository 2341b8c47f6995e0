/*
 * Routes a filter URL from the more menu into mainViewModel.handleNewUrl with source MORE_MENU; a
 * null URL is ignored.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.presentation.screens.main.model.UrlSource

class MoreMenuFilterHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String?, Unit> {

    fun handleFilterTerm(url: String?) {
        url?.also {
            // Flags are the selected tab index when logged in and 0 otherwise: with tab 2 selected
            // that gives 2 for a logged-in user and 0 for a logged-out one.
            activity.mainViewModel.handleNewUrl(
                url = it,
                flags = activity.tabs.selectedIndex().takeIf { activity.userSession.isLoggedIn } ?: 0,
                source = UrlSource.MORE_MENU
            )
        }
    }

    override operator fun invoke(url: String?) {
        handleFilterTerm(url)
    }
}
