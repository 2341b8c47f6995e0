/*
 * Feature-local error, so the view model can post NotFound with an optional cause.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

import net.wellavik.libraries.base.classes.ErrorResponse

internal sealed class FriendError : ErrorResponse() {
    data class NotFound(
        override val cause: Throwable? = null
    ) : FriendError()
}
