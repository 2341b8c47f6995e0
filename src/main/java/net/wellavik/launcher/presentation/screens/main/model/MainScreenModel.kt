package net.wellavik.launcher.presentation.screens.main.model

/** What the main view model asks its screen to show, carried by the view state's content. */
sealed class MainScreenModel {
    /** The session changed: every web screen loads its page again. */
    object ReloadWebViews : MainScreenModel()
}
