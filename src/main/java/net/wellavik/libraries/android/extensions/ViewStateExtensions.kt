/*
 * Visibility and binding helpers for views.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import androidx.viewbinding.ViewBinding

/** Shown when [condition] holds, gone otherwise. */
fun View.visibleIf(condition: Boolean) = setVisible(condition)

/** Whether the view is shown; setting it shows it or makes it gone. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/** Runs [action] once the binding's views are laid out. */
fun ViewBinding.onViewReady(action: () -> Unit) {
    // post queues the action on the view's message queue; if the root is not attached yet, the
    // action is held until it is.
    root.post { action() }
}
