/*
 * Describes what the share-countdown screen displays, wrapped as ViewState content.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model

/** What the share-countdown screen shows. */
sealed class ShareCountdownState {
    class ShareCountdownContent(val shareCountdown: ShareCountdown) : ShareCountdownState()
}

/** The countdown to share: its texts, its image and the share button (with its analytics JSON). */
class ShareCountdown(
    val title: String?,
    val description: String?,
    val countdownImageUrl: String?,
    val button: Button?
) {
    /**
     * The view model in this document always sets trackingParams to null.
     */
    class Button(val title: String?, val trackingParams: String?)
}
