/*
 * Hands the chosen more-menu user, null included, straight to mainViewModel.updateUserMenu; invoke
 * only delegates to handleUserSelected.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.models.MoreMenu

@Suppress("unused")
class MoreMenuUserHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<MoreMenu.User?, Unit> {

    fun handleUserSelected(user: MoreMenu.User?) {
        activity.mainViewModel.updateUserMenu(user = user)
    }

    override operator fun invoke(user: MoreMenu.User?) {
        handleUserSelected(user)
    }
}
