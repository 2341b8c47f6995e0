/*
 * Holds the toolbar-tap listener interface, scoped inside an object.
 */
package net.wellavik.launcher.helpers

object ToolbarHelper {
    /** A screen's model that reacts to a tap on the toolbar itself. */
    interface OnToolbarClickListener {
        fun onToolbarClick()
    }
}
