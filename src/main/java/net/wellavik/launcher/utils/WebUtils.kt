/*
 * Declares the web helpers behind the launcher's web views. It turns relative addresses into
 * absolute ones, reports loading state, and checks where an address redirects before loading it
 * online. It also applies settings to hosted web views and resolves addresses for offline use in a
 * coroutine.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import net.wellavik.launcher.presentation.core.WebViewHost
import java.net.MalformedURLException
import java.net.URL

interface WebUtils {

    // region common utils
    @Throws(MalformedURLException::class)
    fun toUrl(url: String?): URL
    fun toAbsoluteUrl(url: String?): String?
    fun postLoadState(show: Boolean, error: Boolean)
    // endregion

    // region online web view
    fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (url: String?) -> Unit,
        startActionView: (intent: Uri) -> Unit
    )
    fun configureWebViews(items: List<WebViewHost>)
    // endregion

    // region offline web view
    suspend fun resolveUrl(context: Context, url: String?) : String?
    // endregion
}
