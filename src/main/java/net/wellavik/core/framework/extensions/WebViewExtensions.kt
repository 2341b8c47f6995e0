/*
 * Extension functions that load a URL into a WebView with headers from NetworkHeaders.builder.
 * Both loadUrl and loadUrlWithReferer call loadUrlWithHeaders. That function optionally sets
 * cookies, passes the WebView's current user agent to a callback, and then loads the URL with the
 * built headers.
 */
package net.wellavik.core.framework.extensions

import android.webkit.WebView
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.network.NetworkHeaders
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.libraries.android.extensions.getAndroidId
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

/**
 * Loads a URL into the WebView, sending the app's custom headers with the request.
 */
fun WebView.loadUrl(
    url: String?,
    networkManager: NetworkManager,
    flagSystemManager: FeatureFlags,
    commonWebUtils: WebViewSettings,
    preferencesProvider: PreferencesProvider,
    onUpdateUserAgent: (String) -> Unit,
) {
    loadUrlWithHeaders(
        url,
        networkManager = networkManager,
        flagSystemManager = flagSystemManager,
        commonWebUtils = commonWebUtils,
        preferencesProvider = preferencesProvider,
        onUpdateUserAgent = onUpdateUserAgent
    )
}

/**
 * withCookies decides two things: whether cookies are set on this WebView, and the
 * includeConnection argument to the header builder. The extra headers are passed through to that
 * builder.
 */
fun WebView.loadUrlWithHeaders(
    url: String?,
    withCookies: Boolean = true,
    headers: Map<String, String> = emptyMap(),
    networkManager: NetworkManager,
    flagSystemManager: FeatureFlags,
    commonWebUtils: WebViewSettings,
    preferencesProvider: PreferencesProvider,
    onUpdateUserAgent: (String) -> Unit,
) {
    // A null or empty URL returns before cookies are set or the user agent callback runs, so
    // nothing loads and no side effect happens.
    if (url.isNullOrEmpty()) return
    if (withCookies) {
        commonWebUtils.setCookies(this)
    }

    // Runs on every load that gets past the URL check, reporting the user agent string the WebView
    // has at that moment.
    onUpdateUserAgent(settings.userAgentString)

    loadUrl(
        url,
        NetworkHeaders.builder(
            includeConnection = withCookies,
            headers = headers,
            networkManager = networkManager,
            preferencesProvider = preferencesProvider,
            appVersionName = context.getAppVersionName(),
            androidId = context.getAndroidId(),
            flagSystemManager = flagSystemManager
        )
    )
}


fun WebView.loadUrlWithReferer(
    url: String?,
    networkManager: NetworkManager,
    referer: String?,
    flagSystemManager: FeatureFlags,
    commonWebUtils: WebViewSettings,
    preferencesProvider: PreferencesProvider,
    onUpdateUserAgent: (String) -> Unit,
    ){
    loadUrlWithHeaders(
        url,
        withCookies = true,
        headers = mutableMapOf<String, String>().apply {
            // The referer header is added only when referer is neither null nor empty. For
            // example, passing "" leaves the map empty, and the request carries no referer.
            referer.takeIf { it.isNullOrEmpty().not() }?.let {
                put("referer", it)
            }
        }, networkManager = networkManager,
        flagSystemManager = flagSystemManager,
        commonWebUtils = commonWebUtils,
        preferencesProvider = preferencesProvider,
        onUpdateUserAgent = onUpdateUserAgent)
}
