// Stand-in for the app's native values provider (a native library holding hidden data: hosts,
// keys, credentials). Nothing is decoded and no secret is handed back: every value is empty, but for the Google
// sign-in client id, a placeholder (Google's sign-in refuses an empty one; the sign-in service is not rebuilt).
package net.wellavik.planner.cpp

object KaluesProvider {
    fun primaryHost(): String = ""
    fun fallbackHost(): String = ""
    fun apiPartner(): String = ""
    fun apiAuthUser(): String = ""
    fun apiAuthPwd(): String = ""
    fun consentCdnLocation(): String = ""
    fun consentCdnIdPrefix(): String = ""
    fun consentCdnIdBase(): String = ""
    fun comscoreProjectId(): String = ""
    fun pusherEndPoint(): String = ""
    fun pusherChannelSignedPrefix(): String = ""
    fun pusherChannelAnonymousPrefix(): String = ""
    /** Placeholder: the app's OAuth client id is not in the sources. */
    fun oauthKey(): String = "0-placeholder.apps.googleusercontent.com"
}
