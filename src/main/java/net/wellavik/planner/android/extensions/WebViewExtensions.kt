/*
 * Lets this WebView accept third-party cookies and registers it with the Mobile Ads SDK.
 */
package net.wellavik.planner.android.extensions

import android.webkit.CookieManager
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds

fun WebView.enableThirdPartyCookies() {
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    MobileAds.registerWebView(this)
}
