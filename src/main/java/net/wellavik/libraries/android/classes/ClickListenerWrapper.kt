/*
 * Adapts a Kotlin function into a View.OnClickListener for APIs that need the interface.
 */
package net.wellavik.libraries.android.classes

import android.view.View

/** A View.OnClickListener that runs the given function. */
class ClickListenerWrapper(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = onClick.invoke(v)
}
