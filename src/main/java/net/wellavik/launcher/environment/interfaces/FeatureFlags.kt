/*
 * Declares the contract through which the app reads feature switches and remote texts and runs the
 * fetch step. RemoteConfigFeatureFlags is the implementation bound in the environment module. Most
 * members are abstract. getEngagementGroup, getReviewsSessionCount and getRemoteFlag have bodies
 * that query the default FirebaseRemoteConfig instance directly, so implementations inherit them
 * unless they override them.
 */
package net.wellavik.launcher.environment.interfaces

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable

/** The Remote Config flags, as the flag system (core.framework.flags.FeatureFlags) reads them. */
typealias EnvironmentFlags = FeatureFlags

interface FeatureFlags {
    fun isWebCardOnTop(): Boolean
    fun isRoleFieldOnTop(): Boolean
    fun isDiscussionButtonSquare(): Boolean
    fun isCovid19BannerEnabled(): Boolean
    fun isNativeHomescreenEnabled(): Boolean
    fun isNativeHomescreenV2(): Boolean
    fun isNativeVendorCatalogEnabled(): Boolean
    fun isNativeVendorBasicCatalogEnabled(): Boolean
    fun isNativeChecklistEnabled(): Boolean
    fun isFabChecklistEnabled(): Boolean
    fun isNativeGuestlistEnabled(): Boolean
    fun isNativeInboxConversationEnabled(): Boolean
    fun isWebMixTestEnabled(): Boolean
    fun isPaperEnabled(): Boolean
    /**
     * In RemoteConfigFeatureFlags, defaultMap becomes the Remote Config defaults, and shouldFetch
     * set to false completes without a network fetch.
     */
    fun fetchWithDefaults(defaultMap: Map<String, Any>, shouldFetch: Boolean): Completable
    fun isCmpEnabled(): Boolean
    fun isAddGuestTextfieldEnabled(): Boolean
    fun isFacebookLoginEnabled(): Boolean
    fun isHappyMomentsEnabledNew(): Boolean
    fun isNativeSettingsEnabled(): Boolean
    fun isOptionalDateOnboarding(): Boolean
    fun isDeferredDeepLinkEnabled(): Boolean
    fun isShowPostSignupLayer(): Boolean
    fun isGuestlistRsvpEnabled(): Boolean
    fun isNewTaskSummaryEnabled(): Boolean
    fun isNativeAuthEnabled(): Boolean
    fun isFixedNavigationBarsEnabled(): Boolean
    fun isNavigationV2Enabled(): Boolean

    //Remote config text
    fun getUpgradeMinimumVersion(): String
    fun getUpdateRecommendationAlertVersion(): String
    fun getUpgradeScreenMessage(): String
    fun getUpgradeScreenIconUrl(): String
    fun getUpgradeScreenTitle(): String
    fun getUpgradeScreenActionTitle(): String
    fun getUpgradeScreenAppstoreUrl(): String
    fun getContestVendorsText(): String
    fun getMinimumUsernameLength(): Int
    /**
     * Returns an empty string while Remote Config has no value or default for this key.
     */
    fun getEngagementGroup(): String = FirebaseRemoteConfig.getInstance().getString("engagement_group")
    /**
     * The stored number is read as a Long and narrowed with toInt, so values outside Int range
     * keep only their low 32 bits. A missing key reads as 0.
     */
    fun getReviewsSessionCount(): Int = FirebaseRemoteConfig.getInstance().getLong("reviews_session_count").toInt()
    /** The Remote Config flag under [key]; null while Remote Config has no value (nor default) for it. */
    fun getRemoteFlag(key: String): Boolean? =
        FirebaseRemoteConfig.getInstance().run { if (key in getKeysByPrefix(key)) getBoolean(key) else null }

}
