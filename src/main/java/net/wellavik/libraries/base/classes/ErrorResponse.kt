/*
 * Error base class for the presentation layer; it is abstract rather than sealed, so other modules
 * can extend it.
 */
package net.wellavik.libraries.base.classes

/**
 * The errors that use cases hand to the presentation layer. Each feature adds its own subclasses;
 * the common ones are nested here.
 */
abstract class ErrorResponse(override val cause: Throwable? = null) : Throwable(cause?.message, cause) {

    /**
     * NetworkProvider.isNetworkError checks this alongside the data-layer NoInternet.
     */
    class NoInternet(cause: Throwable? = null) : ErrorResponse(cause)

    class Unexpected(cause: Throwable? = null) : ErrorResponse(cause)

    class ClientError(cause: Throwable? = null) : ErrorResponse(cause)
}
