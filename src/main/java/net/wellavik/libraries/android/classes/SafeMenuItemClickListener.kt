/*
 * Throttles toolbar menu clicks against the monotonic elapsed-realtime clock.
 */
package net.wellavik.libraries.android.classes

import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/**
 * Passes a menu item click on unless the previous accepted one came less than a second before;
 * such repeated taps are consumed without running anything.
 */
class SafeMenuItemClickListener(
    private val onSafeMenuItemClick: (MenuItem?) -> Boolean
) : Toolbar.OnMenuItemClickListener {

    private var lastClickTime: Long? = null

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Only accepted clicks update lastClickTime. Accepted at 5000 ms, a tap at 5600 is
        // consumed, while one at 6000 passes because 1000 is not below the interval.
        if (lastClickTime?.let { now - it < INTERVAL_MILLIS } == true) return true
        lastClickTime = now
        return onSafeMenuItemClick(item)
    }

    private companion object {
        const val INTERVAL_MILLIS = 1000L
    }
}
