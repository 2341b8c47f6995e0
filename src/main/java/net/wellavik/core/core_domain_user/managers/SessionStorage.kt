/*
 * Contract for session data: tokens, users and cookies are written per domain, while the user id,
 * user type and auth status are read per location. hasCookie and clearSession take neither a
 * domain nor a location.
 */
package net.wellavik.core.core_domain_user.managers

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

interface SessionStorage {
    fun saveToken(domain: String, token: String)
    fun saveUser(domain: String, user: UserEntity)
    /**
     * Reads take a location (a URL), while writes take a domain.
     */
    fun getCookie(url: String, key: String): String?
    fun setCookie(domain: String, key: String, value: String)
    fun getUserId(location: String): String
    fun getUserType(location: String): String
    fun getAuthStatus(location: String): AuthStatus
    fun saveCookies(domain: String, tkww: String, cookies: Cookies)
    /**
     * The login result comes through the callback rather than a return value, so it may arrive
     * after the call returns.
     */
    fun checkLoginStatus(location: String, country: String, callback: (Boolean) -> Unit)
    fun hasCookie(key: String): Boolean
    fun clearSession()
}
