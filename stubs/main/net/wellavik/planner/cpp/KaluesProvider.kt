// Stand-in for the app's native values provider (a native library holding hidden data: hosts,
// keys, credentials). Nothing is decoded and no secret is handed back: every value is empty.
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
    fun oauthKey(): String = ""
}
