/*
 * STAND-IN for the broadcast keys of the consent SDK (OneTrust, com.onetrust.cmp:native-sdk), which
 * Maven does not serve; see OTPublishersHeadlessSDK beside it. Only the key the app uses.
 */
package com.onetrust.otpublishers.headless.Public.Keys

object OTBroadcastServiceKeys {
    /** Sent each time the user saves consent choices. */
    const val OT_CONSENT_UPDATED = "OTConsentUpdated"
}
