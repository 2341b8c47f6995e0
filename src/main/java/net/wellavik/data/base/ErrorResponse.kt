package net.wellavik.data.base

/**
 * Both fields are nullable, so either may be absent.
 */
data class ErrorResponse(
    /** Error code (optional). */
    val code: Int?,

    /** Error message (optional). */
    val message: String?
)
