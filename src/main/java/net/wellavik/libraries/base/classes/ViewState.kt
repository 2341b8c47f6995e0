/*
 * Sealed hierarchy of screen states.
 */
package net.wellavik.libraries.base.classes

/**
 * What a screen shows: loading, waiting, its content or its error(s). Observers cast the value
 * or error to the type their screen posts.
 */
sealed class ViewState {

    /**
     * One shared instance.
     */
    object Loading : ViewState()

    /**
     * A plain class, so each instance is distinct and equality is by identity.
     */
    class Waiting : ViewState()

    data class Content(val value: Any?) : ViewState()

    data class Error(val error: Any?) : ViewState()

    data class MultipleErrors(val errors: List<Any?>) : ViewState()
}
