/*
 * Keeps one sign-in flag. It is read from the session cookies when the object is built and changed
 * afterwards only by setUserStatus. setUserStatus acts only when the flag actually flips, and in
 * both directions it then reloads tracking and notifies chat.
 */
package net.wellavik.launcher.presentation.screens.main.userstate

import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker

/**
 * The main screen's sign-in state. It starts from the site's session cookies; the pages then
 * report each change. A sign-in loads the user from the cookies and stamps the first login; a sign
 * out (or a session the site ended) drops the user and the native token. Either way the tracking
 * page and the chat bubble start over with the new session.
 */
class MainUserState(
    private val trackingApi: TrackingApi,
    private val setFirstLoginTimestamp: SetFirstLoginTimestampUseCase,
    private val environmentProvider: EnvironmentProvider,
    private val userProvider: UserProvider,
    private val chatEventsManager: ChatEventsManager,
    private val onboardingTracker: OnBoardingTracker,
    private val sessionStorage: SessionStorage,
) : UserStateManager {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this value is
     * ready when init reads it.
     */
    private var signedIn = sessionStorage.getAuthStatus(environmentProvider.webBaseUrl).isLoggedFromCookies

    init {
        if (signedIn) loadUser()
    }

    /** The signed-in user, as the site's cookies name them. */
    private fun loadUser() {
        val site = environmentProvider.webBaseUrl
        // The ids are set on the object getUser returns, both read from the cookies of the site's
        // base URL.
        userProvider.getUser().apply {
            userId = sessionStorage.getUserId(site)
            userType = sessionStorage.getUserType(site)
        }
    }

    override fun currentUserState(): Boolean = signedIn

    override fun setUserStatus(status: String, revokated: Boolean) {
        // Only the exact string "true" counts, and a revoked session is signed out whatever the
        // status: ("true", true) gives false.
        val nowSignedIn = status == "true" && !revokated
        // An unchanged state skips the clearing, the reloads and the notifications, so repeated
        // reports do nothing more.
        if (nowSignedIn == signedIn) {
            // The same session: a main screen created again (its last one dropped the user) loads the user again
            if (signedIn && !userProvider.getUser().isLogged()) loadUser()
            return
        }
        // The flag is set before the side effects, so anything they trigger that reads
        // currentUserState already sees the new state.
        signedIn = nowSignedIn
        if (nowSignedIn) {
            loadUser()
            setFirstLoginTimestamp()
        } else {
            sessionStorage.clearSession()
            userProvider.reset()
            onboardingTracker.onAuthenticated(null)
        }
        // Runs for both directions, after the session itself has changed.
        trackingApi.reload()
        chatEventsManager.notifyChanged()
    }

    /** The site's anonymous id ("gp_anon_id") reached the app's cookies. */
    override fun isGuidReceived(): Boolean = sessionStorage.getCookie(environmentProvider.webBaseUrl, "gp_anon_id") != null
}
