/*
 * Wraps the consent SDK and republishes the user's choices as coroutine flows. The SDK object is
 * made at construction, and the consent map is read from it right away. initialize then starts the
 * SDK and registers a receiver for its consent-updated broadcast. Each broadcast re-reads every
 * ConsentType into the state flow and pushes the SDK's web view script into a shared flow. The
 * remaining methods query the SDK or show its banner directly.
 */
package net.wellavik.planner.libs.lib_consent.managers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.onetrust.otpublishers.headless.Public.Keys.OTBroadcastServiceKeys
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import net.wellavik.planner.libs.lib_consent.model.ConsentType

/**
 * The user's consent per [ConsentType], kept by the consent SDK. [initialize] starts the SDK with
 * the consent setup at [cdnLocation] / [cdnId] in [language]; from then on every choice the user
 * saves is emitted by [consents] and, as a web view script, by [consentJavascriptFlow].
 */
class ConsentManager(
    private val context: Context,
    private val cdnLocation: String,
    private val cdnId: String,
    private val language: String,
) {

    /**
     * Must stay declared before state, whose initializer calls readConsents and so reads sdk; in
     * the other order sdk would still be null there.
     */
    private val sdk = OTPublishersHeadlessSDK(context)

    /**
     * Seeded at construction, before initialize has started the SDK.
     */
    private val state = MutableStateFlow(readConsents())

    /** The current consents first, then each saved change. */
    val consents: StateFlow<Map<ConsentType, Boolean>> = state

    /**
     * No replay, so late collectors miss earlier scripts. The one-slot buffer lets tryEmit succeed
     * for a slow collector, and with no collector the value is dropped.
     */
    private val javascript = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Replaces the whole map. StateFlow emits only when the new map differs from the old
            // one.
            state.value = readConsents()
            javascript.tryEmit(sdk.getOTConsentJSForWebView())
        }
    }

    /**
     * The receiver is registered only here, so without this call consents and the script flow
     * never change after construction. RECEIVER_NOT_EXPORTED limits it to broadcasts from within
     * the app.
     */
    fun initialize() {
        sdk.startSDK(cdnLocation, cdnId, language)
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(OTBroadcastServiceKeys.OT_CONSENT_UPDATED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Counts as accepted only when the SDK reports exactly 1; every other status reads as false.
     */
    fun isAccepted(type: ConsentType): Boolean = sdk.getConsentStatusForGroupId(type.code) == 1

    /**
     * Same answer as isAccepted.
     */
    fun isConsented(type: ConsentType): Boolean = isAccepted(type)

    fun shouldShowConsent(): Boolean = sdk.shouldShowBanner()

    fun showConsent(activity: Activity) {
        sdk.showBannerUI(activity)
    }

    /**
     * Shows the banner only when the SDK says it is needed, so repeated calls don't reopen it once
     * the user has chosen.
     */
    fun showConsentIfNeeded(activity: Activity) {
        if (shouldShowConsent()) showConsent(activity)
    }

    /** The consent script of each saved change. */
    fun consentJavascriptFlow(): Flow<String> = javascript

    /** The consent script of the stored choices. */
    fun getConsentJavascript(): Flow<String> = flow { emit(sdk.getOTConsentJSForWebView()) }

    /**
     * One entry per ConsentType, each filled in by isAccepted.
     */
    private fun readConsents(): Map<ConsentType, Boolean> = ConsentType.values().associateWith(::isAccepted)
}
