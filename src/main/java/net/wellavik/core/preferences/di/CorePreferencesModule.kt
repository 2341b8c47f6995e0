/*
 * Registers the app's string preference keys in Koin as String singletons, so other modules inject
 * a key by its named qualifier instead of writing the literal themselves.
 */
package net.wellavik.core.preferences.di

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The preference keys that other modules get by qualifier (review, update-app layer, chat, auth,
 * bottom alerts). Each key is stored under its own qualifier name; the geo preference id keeps the
 * key that NetworkHeaders and GeoLocationManager read directly.
 */
fun corePreferencesModule() = module {
    // Each entry is bound to a String equal to its own qualifier name, so asking for
    // named("Reviews.dontReviewKey") yields "Reviews.dontReviewKey"; a new key needs only a new
    // entry here.
    listOf(
        "Reviews.numSessionsKey",
        "Reviews.lastAppVersionKey",
        "Reviews.installOrUpdateDateKey",
        "Reviews.dontReviewKey",
        "Reviews.internalReviewSentKey",
        "Reviews.remindMeLaterKey",
        "Reviews.reviewDoneKey",
        "Reviews.avoidShowOnCurrentVersionKey",
        "Reviews.userHasInteractedWithReviewsOnCurrentVersionKey",
        "UpdateAppLayer.userHasClickedOnUpdateAppAlertKey",
        "UpdateAppLayer.userHasClickedOnCloseAppAlertKey",
        "Chat.botCanBeShownFromBackend",
        "Parameters.tokenKey",
        "GUID.randomKey",
        "BottomAlert.appearanceDelayPrefixKey",
        "BottomAlert.appearanceClickedPrefixKey",
        "BottomAlert.appearanceCloseClickedPrefixKey",
    ).forEach { key -> single(named(key)) { key } }
    // The one binding whose value differs from its qualifier: "Vendors.geoPreferencesIdKey"
    // resolves to "PREFERENCE_KEY_GEO_PREFERENCES_ID".
    single(named("Vendors.geoPreferencesIdKey")) { "PREFERENCE_KEY_GEO_PREFERENCES_ID" }
}
