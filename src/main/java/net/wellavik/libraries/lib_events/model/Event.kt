/*
 * Wraps a value with a one-way handled flag: ifNotHandled consumes it at most once, and
 * peekContent reads it freely.
 */
package net.wellavik.libraries.lib_events.model

/**
 * A value sent once through a LiveData: [ifNotHandled] hands it out the first time only, so an
 * observer that subscribes again (e.g. after a configuration change) does not act on it twice.
 */
open class Event<out T>(private val content: T) {

    private var handled = false

    fun ifNotHandled(block: (T) -> Unit) {
        if (!handled) {
            // The flag is set before block runs, so a call from inside block to ifNotHandled on
            // the same event does nothing.
            handled = true
            block(content)
        }
    }

    /** The content, whether handled or not; it does not mark the event handled. */
    fun peekContent(): T = content
}
