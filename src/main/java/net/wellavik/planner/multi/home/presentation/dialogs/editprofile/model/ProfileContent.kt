/*
 * Defines the profile editor's two content results and two error kinds; the errors extend
 * ErrorResponse so they can travel in a ViewState error.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** The profile editor's content: the profile was loaded, or the changes were saved. */
sealed class ProfileContent {
    object Loaded : ProfileContent()
    object Saved : ProfileContent()
}

/** Why the profile could not be loaded or saved. */
sealed class ProfileError : ErrorResponse() {
    object Load : ProfileError()
    object Save : ProfileError()
}
