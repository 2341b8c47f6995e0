/*
 * Implemented by hosting screens. Pages reach it through their host field and call setProgress
 * with their scroll height.
 */
package net.wellavik.launcher.presentation.core

import androidx.appcompat.widget.Toolbar

/**
 * A screen that hosts pages under one toolbar: pages read the toolbar and its height, report their
 * scroll as toolbar progress and can tell whether they are the page being shown.
 */
interface PageHost {
    val toolbar: Toolbar?

    val toolbarHeight: Float

    /** The page currently receiving the host's navigation calls. */
    val pageNavigationCallbacks: NavigationCallbacks?

    fun setProgress(height: Int)
}
