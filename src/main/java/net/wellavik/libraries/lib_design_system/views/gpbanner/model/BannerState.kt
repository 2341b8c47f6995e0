/*
 * Turns two raw integers, such as XML attribute values, into either a hidden banner or a visible
 * banner that carries an alert style.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner.model

sealed class BannerState {
    companion object {
        fun create(
            bannerState: Int,
            alertTypeValue: Int,
        ): BannerState {
            // Only state 1 shows the banner. An unknown alert code such as 7 falls back to the
            // error style, and every other state, including 0, hides it.
            return when (bannerState) {
                1 -> VisibleBannerState(AlertType.fromValue(alertTypeValue) ?: AlertType.ErrorAlertType())
                else -> HiddenBannerState
            }
        }
    }

    object HiddenBannerState : BannerState()
    class VisibleBannerState(val alertType: AlertType) : BannerState()
}
