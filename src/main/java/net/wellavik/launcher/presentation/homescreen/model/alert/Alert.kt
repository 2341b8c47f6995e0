package net.wellavik.launcher.presentation.homescreen.model.alert

/** A bar shown over the main screen with a link: its text, where it leads, what it is about and its image. */
class Alert(
    val title: String = "",
    val url: String = "",
    val type: String? = null,
    val imageUrl: String? = null
)
