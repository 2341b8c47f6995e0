/*
 * Defines the payload of the snackbar channels; SnackbarType and SnackbarData are type aliases, so
 * they are fully interchangeable with EventType and EventMessage.
 */
package net.wellavik.libraries.lib_events.model

enum class EventType { CUSTOM }

/**
 * A message shown to the user as a snackbar: colour and icon are resource ids (0: no icon).
 */
data class EventMessage(
    val type: EventType,
    val backgroundColor: Int,
    val textColor: Int,
    val icon: Int,
    val text: String,
)

typealias SnackbarType = EventType

typealias SnackbarData = EventMessage
