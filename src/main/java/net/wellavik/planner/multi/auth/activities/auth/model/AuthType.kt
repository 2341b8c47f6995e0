/*
 * Lists the three sign-in channels, each with a lowercase string that both type and
 * getTrackingName return.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

/** How the user signs in or up; [type] goes with the sign-in as its channel. */
enum class AuthType(val type: String) {
    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    /** The name the analytics events give this way of signing in. */
    fun getTrackingName(): String = type
}
