/*
 * Form failure kinds, each with an optional cause; the form closes and calls its error listener
 * for any of them.
 */
package net.wellavik.planner.ui.views.basicinputform

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class FormError : ErrorResponse() {
    class GenericError(override val cause: Throwable? = null) : FormError()
    class NetworkError(override val cause: Throwable? = null) : FormError()
    class ServerError(override val cause: Throwable? = null) : FormError()
}
