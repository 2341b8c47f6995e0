/*
 * Wraps a failed review send in a screen-level error that carries an optional cause.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ReviewSendError : ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable? = null) : ReviewSendError()
}
