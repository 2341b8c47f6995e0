/*
 * STAND-IN for the consent SDK OTPublishersHeadlessSDK (OneTrust, com.onetrust.cmp:native-sdk), an
 * outside service that Maven does not serve. Not the real SDK: it keeps the consent categories on
 * the device instead of loading the consent setup from the CDN, shows a two-button banner (accept
 * all / reject all) and, like the real SDK, announces saved choices with the OTConsentUpdated
 * broadcast. It holds only the members the app calls.
 */
package com.onetrust.otpublishers.headless.Public

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.onetrust.otpublishers.headless.Public.Keys.OTBroadcastServiceKeys

/**
 * startSDK ignores its arguments, and the groups are fixed to C0001 to C0005: C0001 always reads 1
 * and the rest read -1 until a banner button sets them all to 1 or 0, where OneTrust takes groups
 * and statuses from the downloaded setup.
 */
class OTPublishersHeadlessSDK(context: Context) {

    private val context = context.applicationContext
    private val prefs = this.context.getSharedPreferences("ot_stand_in", Context.MODE_PRIVATE)
    private var started = false

    /** The real SDK downloads the setup of [domainIdentifier] from [storageLocation] here. */
    fun startSDK(storageLocation: String, domainIdentifier: String, languageCode: String) {
        started = true
    }

    /** True once started, until the user has saved a choice. */
    fun shouldShowBanner(): Boolean = started && !prefs.contains(KEY_SAVED)

    fun showBannerUI(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage("Cookies: we and our partners use them for analytics and ads.")
            .setPositiveButton("Accept all") { _, _ -> saveAll(true) }
            .setNegativeButton("Reject all") { _, _ -> saveAll(false) }
            .show()
    }

    /** 1 consent given, 0 refused, -1 not asked yet; strictly necessary cookies are always on. */
    fun getConsentStatusForGroupId(groupId: String): Int =
        if (groupId == GROUPS.first()) 1 else prefs.getInt(groupId, -1)

    /** The script that hands the stored choices to the site's consent script in a web view. */
    fun getOTConsentJSForWebView(): String {
        val groups = GROUPS.joinToString(",") { "$it:${maxOf(0, getConsentStatusForGroupId(it))}" }
        return "javascript:(function(){window.OTExternalConsent={\"groups\":\"$groups\"};})();"
    }

    private fun saveAll(accepted: Boolean) {
        val editor = prefs.edit().putBoolean(KEY_SAVED, true)
        GROUPS.drop(1).forEach { editor.putInt(it, if (accepted) 1 else 0) }
        editor.apply()
        context.sendBroadcast(Intent(OTBroadcastServiceKeys.OT_CONSENT_UPDATED).setPackage(context.packageName))
    }

    private companion object {
        const val KEY_SAVED = "saved"
        val GROUPS = listOf("C0001", "C0002", "C0003", "C0004", "C0005")
    }
}
