package net.wellavik.launcher.data.entities.maintab

/** The tab that opens the more menu instead of a screen. */
class MainTabMenu(
    destinationId: Int,
    titleRes: Int,
    iconRes: Int,
    clickTrack: () -> String,
) : MainTab(destinationId, titleRes, iconRes, clickTrack)
