package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown

/** The share-countdown screen, shown as a full-screen dialog. */
typealias ShareCountdownDialog = ShareCountdownFragment
