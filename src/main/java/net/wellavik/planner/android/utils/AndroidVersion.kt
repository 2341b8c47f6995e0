/*
 * Wraps the two SDK_INT comparisons that callers branch on: Q (API 29) and Tiramisu (API 33).
 */
package net.wellavik.planner.android.utils

import android.os.Build

/** The platform version checks the app branches on. */
object AndroidVersion {
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAtLeastTiramisu(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
