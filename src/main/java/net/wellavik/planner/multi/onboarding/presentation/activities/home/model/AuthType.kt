/*
 * Names each way of authenticating with the three strings that the sign-in, the sign-up and
 * tracking need. Each type is tagged with a provider interface, so one is-check can match a whole
 * group. For example, GoogleLoading.OneTap(optIn = true) gives type "google", channel
 * "google_one_tap", trackingName "google" and isLogin true. GoogleLoading.SignIn differs from it
 * only in its channel, "google".
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * How the user signs in or up: the form, Facebook, Google or Google One Tap. [type] is sent as the
 * sign-up's auth type, [channel] with the sign-in, [trackingName] in the tracked events.
 * The views light the spinner of the matching button; the screen groups the types by provider
 * ([Form], [Facebook], [Google]).
 */
sealed class AuthType(val type: String, val channel: String, val trackingName: String) {

    sealed interface Form
    sealed interface Facebook
    sealed interface Google {
        /** One Tap, offered for a login ([isLogin], accounts already used here) or a sign-up. */
        sealed interface OneTap : Google {
            val isLogin: Boolean
        }
    }

    object SubmitLoading : AuthType("form", "email", "form"), Form

    object FacebookLoading : AuthType("facebook", "facebook", "facebook"), Facebook

    sealed class GoogleLoading(channel: String) : AuthType("google", channel, "google"), Google {
        /** The Google sign-in screen, whose result the Google button waits for. */
        sealed class GoogleLoadingResult : GoogleLoading("google")

        object SignIn : GoogleLoadingResult()

        class OneTap(val optIn: Boolean) : GoogleLoading("google_one_tap"), Google.OneTap {
            override val isLogin: Boolean get() = optIn
        }
    }
}
