/*
 * Turns a numeric status code and the exception behind it into a CustomError subtype, and tests
 * for a success code.
 */
package net.wellavik.libraries.base.extensions

import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected

fun Int.toCustomError(exception: Throwable) : CustomError {
    return when(this) {
        400 -> BadRequest(cause = exception)
        401 -> Unauthorized(cause = exception)
        404 -> NotFound(cause = exception)
        // These codes keep the number in the BadRequest, unlike plain 400.
        20590, 20591, 20592, 20593, 26000, 26010, 26020, 26100, 30000 -> BadRequest(code = this, cause = exception)
        else -> Unexpected(cause = exception)
    }
}

/**
 * Only exactly 1 counts as success; 200 does not.
 */
fun Int.isSuccessCode(): Boolean = this == 1
