/*
 * Data-layer error hierarchy built on Throwable; the sealed parent lets callers map every case
 * exhaustively.
 */
package net.wellavik.libraries.base.classes

/**
 * The errors of the data layer. Each keeps the exception that caused it as [cause].
 */
sealed class CustomError(
    override val cause: Throwable? = null,
    override val message: String? = cause?.message
) : Throwable(message, cause)

/** A request the backend refused; [code] keeps the backend's own error code where there is one. */
class BadRequest(
    val code: Int? = null,
    cause: Throwable? = null,
    message: String? = cause?.message
) : CustomError(cause, message)

/**
 * The message comes from the cause, or is null without one.
 */
class Unauthorized(cause: Throwable? = null) : CustomError(cause)

class NotFound(cause: Throwable? = null) : CustomError(cause)

/**
 * Distinct from ErrorResponse.NoInternet; NetworkProvider treats both as network errors.
 */
class NoInternet(cause: Throwable? = null) : CustomError(cause)

class Unexpected(cause: Throwable? = null) : CustomError(cause)
