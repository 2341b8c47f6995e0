/*
 * Links OkHttp and the WebView cookie store so both use the same cookies. Requests get whatever
 * cookies the WebView holds for the URL. Responses from the configured domain write their cookies
 * back under the web base URL, after name filtering.
 */
package net.wellavik.planner.android.managers.handler

import android.webkit.CookieManager
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

/**
 * Copies cookies received from the configured web domain into the WebView cookie store,
 * skipping the ones listed in [cookiesNotAllowed], and sends the WebView cookies with requests.
 */
class WebviewCookieHandler(
    private val endpointsConfig: EnvironmentProvider,
    private val cookiesNotAllowed: List<String>
) : CookieJar {

    private val cookieManager: CookieManager = CookieManager.getInstance()
    private val tag: String = "WebviewCookieHandler"

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookie = cookieManager.getCookie(url.toString())
        return if (!cookie.isNullOrEmpty()) {
            // The WebView returns all cookies as one "name=value; name=value" string, so it is
            // split on ";" and each piece is parsed against the request URL. Pieces that
            // Cookie.parse rejects are dropped.
            val headers = cookie.split(";".toRegex()).toTypedArray()
            val cookies: MutableList<Cookie> = mutableListOf()
            for (header in headers) {
                val newCookie = Cookie.parse(url, header)
                if (newCookie != null) {
                    cookies.add(newCookie)
                }
            }
            Timber.tag(tag).d("loadForRequest: $url, return $cookies")
            cookies
        } else {
            Timber.tag(tag).d("loadForRequest: $url, return empty list")
            emptyList()
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (url.isSameDomain()) {
            Timber.tag(tag).d("SaveFromResponse: $url, cookies: $cookies")
            val baseUrl = endpointsConfig.webBaseUrl
            cookies.forEach { cookie ->
                if (shouldSaveCookie(cookie, url)) {
                    // Each cookie is stored under webBaseUrl rather than the response URL, so the
                    // WebView holds it for the web base URL.
                    cookieManager.setCookie(baseUrl, cookie.toString())
                }
            }
        } else {
            Timber.tag(tag).d("SaveFromResponse: $url is not from domain ${endpointsConfig.webDomain}")
        }
    }

    private fun shouldSaveCookie(cookie: Cookie, url: HttpUrl): Boolean {
        for (nameOfCookie in cookiesNotAllowed) {
            // The check matches against the whole cookie text, so "PHPSESSID=" anywhere in it,
            // including inside a longer name such as "XPHPSESSID=", blocks the cookie.
            if (cookie.toString().contains("$nameOfCookie=")) {
                Timber.tag(tag).d("SaveFromResponse: Don't apply $nameOfCookie ($cookie to $url)")
                return false
            }
        }
        Timber.tag(tag).d("SaveFromResponse: Setting $cookie to $url")
        return true
    }

    private fun HttpUrl.isSameDomain(): Boolean {
        val host = this.host
        // The leading dot is stripped, so ".example.com" accepts the hosts "example.com" and
        // "api.example.com" but not "badexample.com", because the suffix must start with a dot. An
        // empty domain matches no host.
        val domain = endpointsConfig.webDomain.removePrefix(".")
        if (domain.isEmpty()) return false
        return host.equals(domain, ignoreCase = true) ||
            host.endsWith(".$domain", ignoreCase = true)
    }
}
