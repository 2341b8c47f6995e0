/*
 * Describes a toast for the toastEvent channel. Colour and icon default to 0, and the action
 * defaults to null, so a plain toast needs only a type and a text. Fields are private and read
 * through getters, and ToastConfig is an alias of the same class.
 */
package net.wellavik.libraries.lib_events.model

enum class ToastType { DEFAULT, CUSTOM, INFORMATIVE, ERROR, ACTION }

/**
 * A toast to show: colours and icon are resource ids; [onAction] runs from an ACTION toast.
 */
class ToastEvent(
    private val type: ToastType,
    private val text: String,
    private val backgroundColor: Int = 0,
    private val textColor: Int = 0,
    private val icon: Int = 0,
    private val onAction: (() -> Unit)? = null,
) {
    fun getType() = type
    fun getText() = text
    fun getBackgroundColor() = backgroundColor
    fun getTextColor() = textColor
    fun getIcon() = icon
    fun getOnAction() = onAction
}

typealias ToastConfig = ToastEvent
