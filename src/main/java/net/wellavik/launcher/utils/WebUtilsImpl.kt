/*
 * Resolves and routes web addresses for the launcher's web views. Every path starts with
 * toAbsoluteUrl, then isExcludedUrl checks the parsed path against a regex from string resources.
 * checkUrlHeadResponse fetches a summary on an IO coroutine, then switches to Main to do one of
 * two things. It either hands the redirect target (or the original address) to onHandleHeadUrl, or
 * opens the address with mobileHost swapped for webHost through startActionView. resolveUrl is the
 * suspending variant: it returns the absolute Location target, or "" when the input is null,
 * excluded or failing.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.mariages.launcher.R
import timber.log.Timber

class WebUtilsImpl(
    private var httpClient: HttpClient,
    private val endpointsConfig: EnvironmentProvider,
    private val sharedEvents: EventTracker,
    private val commonWebUtils: WebViewSettings,
    private val networkManager: NetworkManager
) : WebUtils {

    // region common utils

    @Throws(MalformedURLException::class)
    override fun toUrl(url: String?): URL {
        return URL(url)
    }

    override fun toAbsoluteUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }

        return if (url.contains("://"))
            url
        else
            endpointsConfig.webBaseUrl + url
    }

    /**
     * Wraps the (show, error) pair in an Event and posts it to the tracker's load-state stream.
     */
    override fun postLoadState(show: Boolean, error: Boolean) {
        sharedEvents.loadStateEvent().postValue(Event(Pair(show, error)))
    }

    // endregion

    // region online web view

    override fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (urlString: String?) -> Unit,
        startActionView: (intent: Uri) -> Unit
    ) {
        val url = toAbsoluteUrl(urlString)

        // toUrl runs here, outside the coroutine's try. A MalformedURLException from an empty or
        // unparsable address therefore reaches the caller instead of the fallback below.
        if (!isExcludedUrl(activity, toUrl(url))) {
            // Each call launches on a new IO scope. Every callback is switched back to Main before
            // it runs.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = httpClient.fetchSummary(url?:"")
                    if (result.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            // A successful result with a code of 400 or above is opened with the
                            // web host in place of the mobile host.
                            if (result.responseCode >= 400) {
                                val startUrl = toAbsoluteUrl(urlString)
                                if (startUrl != null) {
                                    val intent = Uri.parse(startUrl.replace(endpointsConfig.mobileHost, endpointsConfig.webHost))
                                    startActionView(intent)
                                }
                            }
                            else {
                                // For successful codes below 400, the Location header is made
                                // absolute. The original address is used when that header is
                                // missing or empty.
                                invokeWithFallback(
                                    onHandleHeadUrl,
                                    result.responseHeaders["Location"],
                                    url
                                )
                            }
                        }
                    }
                    else {
                        // An unsuccessful non-redirect result calls neither callback.
                        if (result.isRedirect) {
                            withContext(Dispatchers.Main) {
                                invokeWithFallback(
                                    onHandleHeadUrl,
                                    result.responseHeaders["Location"],
                                    url
                                )
                            }
                        }
                    }
                }
                catch (e: Throwable) {
                    // Any failure during the fetch falls back to opening the address with the host
                    // swapped.
                    withContext(Dispatchers.Main) {
                        if (url != null) {
                            val intent = Uri.parse(url.replace(endpointsConfig.mobileHost, endpointsConfig.webHost))
                            startActionView(intent)
                        }
                    }
                }
            }
        }
        else if (url != null) {
            // Excluded paths skip the fetch and open directly with the web host.
            val intent = Uri.parse(url.replace(endpointsConfig.mobileHost, endpointsConfig.webHost))
            startActionView(intent)
        }
    }

    override fun configureWebViews(items: List<WebViewHost>) {
        // Hosts without a web view are skipped. Connectivity is read again for each view.
        items.forEach { it.getWebView()?.let {
            webView -> commonWebUtils.configureWebView(webView, networkManager.hasInternet())
            } }
    }
    // endregion

    // region offline web view

    override suspend fun resolveUrl(context: Context, url: String?): String? {
        // A null address resolves to "" rather than null.
        if (url == null) {
            return ""
        }

        return try {
            val absoluteUrl = toAbsoluteUrl(url)
            if (!isExcludedUrl(context, toUrl(absoluteUrl))) {
                val summary = httpClient.fetchSummary(absoluteUrl?:"")
                // With no Location header, toAbsoluteUrl(null) returns null, so the result is null
                // rather than "".
                toAbsoluteUrl(summary.responseHeaders["Location"])
            } else ""
        }
        catch (exception: Throwable) {
            // Any error, including a malformed address from toUrl, is logged without its details
            // and yields "".
            Timber.tag("LogUsersAndroid").d("Exception resolving URL")
            ""
        }
    }
    //endregion

    fun isExcludedUrl(context: Context, url: URL): Boolean {
        // matches() requires the whole URL path to fit the pattern. The pattern is compiled again
        // on every call.
        return Pattern.compile(context.getString(R.string.pattern_exclusion)).matcher(url.path).matches()
    }

    private fun invokeWithFallback(onHandleHeadUrl: (String?) -> Unit, redirectUrl: String?, fallbackUrl: String?) {
        val resolvedUrl = toAbsoluteUrl(redirectUrl)
        // A missing or empty redirect target falls back to the original address.
        val safeUrl = if (resolvedUrl.isNullOrEmpty()) fallbackUrl else resolvedUrl
        onHandleHeadUrl(safeUrl)
    }
}
