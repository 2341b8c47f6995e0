package net.wellavik.launcher.data.entities.maintab

/** The native planner tab; it owns no site URL. */
class ContentTab(
    destinationId: Int,
    titleRes: Int,
    iconRes: Int,
    clickTrack: () -> String,
) : MainTab(destinationId, titleRes, iconRes, clickTrack)
