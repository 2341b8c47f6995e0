/*
 * Lets screens move the tab bar and the floating buttons vertically as they scroll, and read how
 * much of the bar shows.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

/**
 * The main screen's bottom bars as the screens slide them with their scroll: the tab bar and the
 * floating buttons above it.
 */
interface BottomBarInterface {
    /** How much of the tab bar shows, from 0 (slid away) to 1 (fully shown). */
    fun getBottomBarVisibility(): Float

    fun setNavigationTranslationY(translationY: Float)

    fun setFloatingTranslationY(translationY: Float)
}
