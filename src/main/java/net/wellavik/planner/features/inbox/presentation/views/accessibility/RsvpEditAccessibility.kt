/*
 * Default methods that inbox views mix in to set reading order and to announce errors and actions;
 * implementers override the two properties only when they have them.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding

/** Screen-reader order and announcements of the inbox's forms and cards. */
interface RsvpEditAccessibility {
    val lifecycleCoroutineScope: LifecycleCoroutineScope? get() = null
    /**
     * Null by default, so getAccessibilityViews returns an empty list unless viewBinding is
     * overridden.
     */
    val viewBinding: ViewBinding? get() = null

    /** The views read in order, first to last. */
    fun getAccessibilityViews(): List<View> = listOfNotNull(viewBinding?.root)

    /** [next] is read after [first]. */
    fun setAccessibilityOrder(first: View, next: View) {
        // Traversal order refers to ids, so a view without one is given a generated id, which
        // changes first itself.
        if (first.id == View.NO_ID) first.id = View.generateViewId()
        next.accessibilityTraversalAfter = first.id
    }

    /** Announces the field's text when [error] is set. */
    fun showFieldError(field: TextView, error: Throwable?) {
        // The field's current text is announced, not the error's message; a null error announces
        // nothing.
        if (error != null) field.announceForAccessibility(field.text)
    }

    /** Announces what [view] does after it was used. */
    fun performAccessibilityAction(view: View) {
        // A view without a content description announces nothing.
        view.contentDescription?.let { view.announceForAccessibility(it) }
    }
}
