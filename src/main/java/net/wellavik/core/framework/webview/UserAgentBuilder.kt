/*
 * Builds and applies the app's WebView user agent: the system default string followed by a
 * ##-delimited block of app version, OS release, Android id, stored geo preference id and
 * connection type. applyUserAgent computes the string and sets it on the view. updateUserAgent
 * does the same and also reports the resulting string through onUpdateUserAgent. buildUserAgent
 * can be called directly with any prefix.
 */
package net.wellavik.core.framework.webview

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import net.wellavik.libraries.android.extensions.getAndroidId
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

class UserAgentBuilder(
    private val preferencesProvider: PreferencesProvider,
    private val onUpdateUserAgent: (String) -> Unit,
    private val geoPreferencesIdKey: String
) : WebViewSettings {

    override fun buildUserAgent(
        context: Context,
        prefix: String,
        connectionType: String
    ): String {
        val versionName = context.getAppVersionName()
        val osVersion = Build.VERSION.RELEASE
        val androidId = context.getAndroidId()
        val preferencesGeoPrefId =
            preferencesProvider.getString(key = geoPreferencesIdKey, defaultValue = "")

        // Drops any app suffix already appended to the user agent
        val userAgentPrefix =
            if (prefix.indexOf("##") > -1) {
                prefix.substring(0, prefix.indexOf("##"))
            } else {
                prefix
            }

        // For example, prefix "UA##old##" with version 2.1, OS 14, id abc, geo 7 and connection
        // wifi gives "UA##Android|2.1|14|abc||7|wifi##". The field between the id and the geo id
        // is always empty.
        return "$userAgentPrefix##Android|$versionName|$osVersion|$androidId||$preferencesGeoPrefId|$connectionType##"
    }

    override fun updateUserAgent(webView: WebView, connectionType: String) {
        applyUserAgent(webView, connectionType)
        // If the view has no user agent string after applying, the callback is skipped.
        onUpdateUserAgent(webView.settings.userAgentString ?: return)
    }

    override fun applyUserAgent(webView: WebView, connectionType: String) {
        val context = webView.context ?: return

        val userAgent = resolveUserAgent(context, webView, connectionType)
        webView.settings.userAgentString = userAgent
    }

    private fun resolveUserAgent(
        context: Context,
        webView: WebView,
        connectionType: String
    ): String =
        try {
            val systemUserAgent = WebSettings.getDefaultUserAgent(context)
            buildUserAgent(context, systemUserAgent, connectionType)
        } catch (t: Throwable) {
            t.printStackTrace()
            webView.settings.userAgentString
        }
}
