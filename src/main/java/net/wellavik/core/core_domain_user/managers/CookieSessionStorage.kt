/*
 * Keeps the session as cookies in Android's shared CookieManager and keeps UserProvider in step
 * with it. The user's id and type live in cookies, while the tokens go to a separate domain.
 * Clearing the session wipes both the store and the user. Cookie strings are parsed into
 * name-value maps, so every lookup goes by exact cookie name.
 */
package net.wellavik.core.core_domain_user.managers

import android.webkit.CookieManager
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.providers.UserProvider

/**
 * The session kept in the cookie store that the web views share, so that a sign-in on a site page
 * and one in the app are the same session.
 */
class CookieSessionStorage(private val userProvider: UserProvider) : SessionStorage {

    /**
     * Fetched from CookieManager on every use rather than held in a field.
     */
    private val cookies: CookieManager get() = CookieManager.getInstance()

    override fun getCookie(url: String, key: String): String? = cookies.getCookie(url)?.let { parse(it)[key] }

    override fun setCookie(domain: String, key: String, value: String) = cookies.setCookie(domain, "$key=$value")

    override fun saveToken(domain: String, token: String) = setCookie(domain, ACCESS_TOKEN, token)

    /** Takes the user's id and type from [domain], the cookie string of the site's domain. */
    override fun saveUser(domain: String, user: UserEntity) {
        // A key missing from the string leaves the user's current value untouched.
        val values = parse(domain)
        values[USER_ID]?.let { user.userId = it }
        values[USER_TYPE]?.let { user.userType = it }
    }

    override fun getUserId(location: String): String = getCookie(location, USER_ID).orEmpty()

    override fun getUserType(location: String): String = getCookie(location, USER_TYPE).orEmpty()

    /**
     * The first flag says whether the cookie store holds a user id for location. The second says
     * whether the provider's user has one.
     */
    override fun getAuthStatus(location: String) = AuthStatus(getUserId(location).isNotEmpty(), userProvider.getUser().isLogged())

    /** The tkww tokens go to the [tkww] domain, the other cookies to [domain]. */
    override fun saveCookies(domain: String, tkww: String, cookies: Cookies) {
        // Null cookies are skipped, so any cookie already stored under that name stays as it was.
        mapOf(SESSION to cookies.phpSessionId, UC to cookies.uc, USER_ID to cookies.userId, USER_TYPE to cookies.userType)
            .forEach { (key, value) -> value?.let { setCookie(domain, key, it) } }
        cookies.tkwwAccessToken?.let { setCookie(tkww, ACCESS_TOKEN, it) }
        cookies.tkwwRefreshToken?.let { setCookie(tkww, REFRESH_TOKEN, it) }
    }

    /** Sets the anonymous id [country] on every host of the domain [location]; [callback] says whether it was set. */
    override fun checkLoginStatus(location: String, country: String, callback: (Boolean) -> Unit) =
        cookies.setCookie("https://.$location", "$ANONYMOUS_ID=$country") { callback(it) }

    /**
     * The argument is passed to CookieManager.getCookie as a URL. The result is true when anything
     * is stored for it.
     */
    override fun hasCookie(key: String): Boolean = !cookies.getCookie(key).isNullOrEmpty()

    override fun clearSession() {
        // Removes every site's cookies first, then resets the user, so both sides start anonymous.
        cookies.removeAllCookies(null)
        userProvider.reset()
    }

    /**
     * Splits on ';' and cuts each pair at its first '='. For example, "PHPSESSID=ab; T=x=y; flag"
     * gives PHPSESSID→ab and T→x=y, while flag has no '=' and is dropped. A repeated name keeps
     * its last value.
     */
    private fun parse(cookieString: String): Map<String, String> =
        cookieString.split(";").map { it.trim() }.filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }

    companion object {
        const val SESSION = "PHPSESSID"
        const val UC = "UC"
        const val USER_ID = "USER_ID"
        const val USER_TYPE = "USER_TIPO"
        const val ACCESS_TOKEN = "tkww-access-token"
        const val REFRESH_TOKEN = "tkww-refresh-token"
        const val ANONYMOUS_ID = "gp_anon_id"
    }
}
