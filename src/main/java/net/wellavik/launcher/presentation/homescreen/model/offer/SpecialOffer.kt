package net.wellavik.launcher.presentation.homescreen.model.offer

/** A vendor's special offer shown over the home. */
class SpecialOffer(
    val title: String? = null,
    val url: String? = null
)
