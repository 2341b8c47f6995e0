/*
 * Builds analytics event names by joining words with spaces and dropping any null word, so
 * from(null) gives just "login". It also holds the page views' parameter maps.
 */
package net.wellavik.libraries.constants

// The analytics of signing in and up: the events' names, the web view's sign-up events and the
// parameters of the native screens' page views.

object TrackingEvent {
    /** The login event, named after how the user logged in ([trackingName]). */
    fun from(trackingName: String?): String = listOfNotNull("login", trackingName).joinToString(" ")
}

/**
 * Words follow the string's order, not the parameters': signUpEvent("home", "email") gives
 * "registro email home".
 */
object TrackingEvents {
    /** The sign-up event, named after how the user signed up ([authType]) and where ([origin]). */
    fun signUpEvent(origin: String?, authType: String): String =
        listOfNotNull("registro", authType, origin).joinToString(" ")

    /**
     * The returned string is a JavaScript call for the web view to run; authType is put into its
     * label as given.
     */
    object SignUp {
        /** The web view's event of a sign-up form sent with invalid fields. */
        fun validationErrorEvent(authType: String): String =
            "ga_trackEventAll('SignUpTracking', 'a-error', 'd-mobile_app+s-form+dt-$authType+native', 0, 1);"
    }
}

/**
 * The custom dimensions and metrics that every native screen's page view carries. The app sets
 * none of its own: the tracking web view adds the page's.
 */
object TrackingParams {
    fun getDimensions(): Map<String, Any?> = emptyMap()

    fun getMetrics(): Map<String, Any?> = emptyMap()
}
