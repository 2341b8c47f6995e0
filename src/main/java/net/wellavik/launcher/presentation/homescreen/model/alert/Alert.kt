package net.wellavik.launcher.presentation.homescreen.model.alert

/** A bar shown over the main screen with a link: its text, where it leads and what it is about. */
class Alert(
    val title: String = "",
    val url: String = "",
    val type: String? = null
)
