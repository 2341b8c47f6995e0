/*
 * Shared steps of the bindings in this package: required finds a child view by id and throws a
 * NullPointerException naming the resource when the view is absent, and inflateBinding inflates a
 * layout and passes its root to a bind function.
 */
package net.wellavik.planner.multi.checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/*
 * The view bindings of the checklist's layouts are written by hand in the shape of generated ones:
 * inflate(inflater, parent, attachToParent) and bind(root), which fails on a missing view.
 */

internal fun <T : View> View.required(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

internal inline fun <B> LayoutInflater.inflateBinding(
    layout: Int,
    parent: ViewGroup?,
    attachToParent: Boolean,
    bind: (View) -> B,
): B {
    // With attachToParent false, inflate returns the layout's own root rather than parent, so bind
    // always receives the layout root while parent still supplies the layout params. The root is
    // added to parent afterwards only when asked, and a null parent skips that step.
    val root = inflate(layout, parent, false)
    if (attachToParent) parent?.addView(root)
    return bind(root)
}
