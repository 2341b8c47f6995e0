/*
 * Interfaces the inbox's message views mix in for screen readers: two only expose a binding, and
 * one adds a View extension that describes its state.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.features.inbox.R

/** A message bubble, read as one item made of its views. */
interface MessageBubbleAccessibility {
    val binding: ViewBinding
}

/** The message field's send action is read as enabled or not. */
interface MessageInputAccessibility {
    fun View.setAccessibleState(enabled: Boolean) {
        // The description comes from the view's own resources, so it follows the locale of the
        // view's context.
        ViewCompat.setStateDescription(this, resources.getString(if (enabled) R.string.accessibility_enabled else R.string.accessibility_disabled))
    }
}

/** The amount of a payment request, read as one item made of its views. */
interface AmountAccessibility {
    val binding: ViewBinding
}
