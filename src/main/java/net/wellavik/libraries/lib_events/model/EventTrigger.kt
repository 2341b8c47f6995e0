/*
 * Declares a single-method callback; as a fun interface it can be created from a lambda.
 */
package net.wellavik.libraries.lib_events.model

fun interface EventTrigger {
    fun trigger()
}
