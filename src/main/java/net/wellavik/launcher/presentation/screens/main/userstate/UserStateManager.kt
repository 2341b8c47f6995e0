package net.wellavik.launcher.presentation.screens.main.userstate

/**
 * The signed-in state as the main screen knows it: the tab bar's tracking reads it, and the
 * routers and screens report a change once the site says the user is (or is no longer) signed in.
 */
interface UserStateManager {
    /** True while a user is signed in. */
    fun currentUserState(): Boolean

    /**
     * Records the site's login state: [status] is the site's "true"/"false"; [revokated] tells a
     * session that the site ended.
     */
    fun setUserStatus(status: String, revokated: Boolean)

    /** True once the site's anonymous GUID reached the app. */
    fun isGuidReceived(): Boolean
}
