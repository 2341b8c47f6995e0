/*
 * Resolves the app's feature flags by putting developer overrides from DebugOptions on top of
 * remote values. Members not overridden here are delegated to remoteConfigManager through
 * `FeatureFlags by`. Most boolean flags go through resolveFlag, so a non-null debug value wins
 * only outside a release build. The checklist and skip-on-top flags first ask Flipper for a key
 * and, if there is one, fetch a value with runBlocking. updateFlag pushes defaultFlags into the
 * remote fetch, and getFlagCounts reads a fixed set of resolved flags into an ordered map.
 */
package net.wellavik.core.framework.flags

import io.reactivex.Completable
import kotlinx.coroutines.runBlocking
import net.wellavik.core.framework.extensions.asInt
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.interfaces.FeatureFlags
import net.wellavik.launcher.environment.interfaces.WebViewValuesProvider
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.planner.cpp.FlipperKaluesProvider
import timber.log.Timber

/**
 * Feature flags resolve to the [DebugOptions] override when one is set and this is not a
 * release build; otherwise the remote value from [FeatureFlags] (or Flipper) is used.
 */
class FlagSystemManagerImpl(
    override val remoteConfigManager: FeatureFlags,
    private val debugOptions: DebugOptions,
    private val webViewValuesProvider: Lazy<WebViewValuesProvider>,
    private val flipperManager: FlipperManager,
    private val flipperKaluesProvider: FlipperKaluesProvider,
) : net.wellavik.core.framework.flags.FeatureFlags, FeatureFlags by remoteConfigManager {

    /**
     * Defaults handed to fetchWithDefaults on every updateFlag call. They are built once, when the
     * object is constructed, so each default function and the isFabChecklistEnabled call run only
     * then and their results stay fixed. The map `+` puts appFlagDefaults last, so if both maps
     * share a key, the appFlagDefaults value replaces the one listed here.
     */
    private val defaultFlags: Map<String, Any> = mapOf(
        "happy_moments_enabled_new" to defaultHappyMomentsEnabledNew(),
        "reviews_session_count" to 7,
        "engagement_group" to "engagement_group_none",
        "covid19_banner_enabled" to false,
        "discussion_button_square" to false,
        "show_post_signup_layer" to defaultShowPostSignupLayer(),
        "native_homescreen_enabled" to defaultNativeHomescreenEnabled(),
        "native_homescreen_v2" to defaultNativeHomescreenV2(),
        "native_vendor_basic_catalog_enabled" to defaultNativeVendorBasicCatalogEnabled(),
        "native_vendor_catalog_enabled" to defaultNativeVendorCatalogEnabled(),
        "native_checklist_enabled" to defaultNativeChecklistEnabled(),
        "new_task_summary_enabled" to false,
        "native_guestlist_enabled" to defaultNativeGuestlistEnabled(),
        "guestlist_rsvp_enabled" to defaultGuestlistRsvpEnabled(),
        "native_inbox_conversation_enabled" to defaultNativeInboxConversationEnabled(),
        "optional_date_onboarding" to defaultOptionalDateOnboarding(),
        "role_field_on_top" to defaultRoleFieldOnTop(),
        "web_mix_test_enabled" to defaultWebMixTestEnabled(),
        "upgrade_minimum_version" to "0",
        "upgrade_screen_icon_url" to "",
        "upgrade_screen_title" to "",
        "upgrade_screen_message" to "",
        "upgrade_screen_action_title" to "",
        "upgrade_screen_appstore_url" to "",
        "update_recommendation_alert_version" to "",
        "navigation_v2_enabled" to defaultNavigationV2Enabled(),
        "fixed_navigation_bars_enabled" to defaultFixedNavigationBarsEnabled(),
        "native_auth_enabled" to defaultNativeAuthEnabled(),
        "minimum_username_length" to defaultMinimumUsernameLength(),
        "paper_enabled" to defaultPaperEnabled(),
        "native_settings_enabled" to defaultNativeSettingsEnabled(),
        "fab_checklist_enabled" to isFabChecklistEnabled(),
        "contest_vendors_text" to "",
        "web_card_on_top" to defaultWebCardOnTop(),
        "add_guest_textfield_enabled" to defaultAddGuestTextfieldEnabled(),
        "deferred_deep_link_enabled" to defaultDeferredDeepLinkEnabled(),
        "cmp_enabled" to defaultCmpEnabled(),
        "facebook_login_enabled" to defaultFacebookLoginEnabled()
    ) + appFlagDefaults

    /**
     * Returns [debugValue] when it is set outside a release build, otherwise [releaseValue].
     */
    private fun resolveFlag(debugValue: Boolean?, releaseValue: Boolean): Boolean =
        if (!isReleaseBuild() && debugValue != null) debugValue else releaseValue

    /**
     * Read straight from debugOptions, with no release-build check, unlike the flags that go
     * through resolveFlag.
     */
    override fun isDevVersion(): Boolean = debugOptions.isDevVersion

    /** Before Remote Config holds its defaults (they come with the first fetch), a flag keeps its own. */
    override fun appFlag(key: String): Boolean = resolveFlag(
        debugValue = debugOptions.appFlag(key),
        releaseValue = remoteConfigManager.getRemoteFlag(key) ?: appFlagDefaults.getValue(key)
    )

    /**
     * The remote value comes from Flipper when a checklist key exists, and from Remote Config
     * otherwise. The debug override is then applied on top. Example: in a release build where
     * Flipper returns true, the kill switch gives rcEnabled = false, so the result is false. In a
     * debug build whose override is true, the result is true whichever source answers.
     */
    override fun isNativeChecklistEnabled(): Boolean {
        // An empty key turns into null, which selects the Remote Config branch below.
        val flipperKey =
            flipperKaluesProvider.getChecklistKey().takeIf { it.isNotEmpty() }
        val rcEnabled = if (flipperKey != null) {
            Timber.d("FlagSystemManager: isChecklistNative from Flipper")
            // Blocks the caller until Flipper answers; see the note on isTopSkipEnabled.
            runBlocking {
                // A true result means the feature is switched off, so the release value is its
                // negation.
                val flipperSaysKillSwitch = flipperManager.fetchFlipperValue(flipperKey)
                resolveFlag(
                    debugValue = debugOptions.isNativeChecklistEnabled(),
                    releaseValue = !flipperSaysKillSwitch,
                )
            }
        } else {
            Timber.d("FlagSystemManager: isChecklistNative from RemoteConfig")
            remoteConfigManager.isNativeChecklistEnabled()
        }
        // On the Flipper branch this repeats the inner resolveFlag with the same debug value, so
        // the result is unchanged. On the Remote Config branch this is where the debug override is
        // applied.
        return resolveFlag(debugOptions.isNativeChecklistEnabled(), rcEnabled)
    }

    override fun isNativeHomescreenEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeHomescreenEnabled(),
        releaseValue = remoteConfigManager.isNativeHomescreenEnabled()
    )

    /**
     * The release value is the constant false, so outside release builds only a non-null debug
     * override can turn this on, and in release builds it is always off.
     */
    override fun isNewTaskSummaryEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNewTaskSummaryEnabled(),
        releaseValue = false
    )

    override fun isNativeGuestlistEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeGuestlistEnabled(),
        releaseValue = remoteConfigManager.isNativeGuestlistEnabled()
    )

    override fun isNativeInboxConversationEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeInboxConversationEnabled(),
        releaseValue = remoteConfigManager.isNativeInboxConversationEnabled()
    )

    override fun isPaperEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isPaperEnabled(),
        releaseValue = remoteConfigManager.isPaperEnabled()
    )

    override fun isNativeVendorBasicCatalogEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeVendorBasicCatalogEnabled(),
        releaseValue = remoteConfigManager.isNativeVendorBasicCatalogEnabled()
    )

    override fun isNavigationV2Enabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNavigationV2Enabled(),
        releaseValue = remoteConfigManager.isNavigationV2Enabled()
    )

    override fun isRoleFieldOnTop(): Boolean = resolveFlag(
        debugValue = debugOptions.isRoleFieldOnTop(),
        releaseValue = remoteConfigManager.isRoleFieldOnTop()
    )

    override fun isAddGuestTextfieldEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isAddGuestTextfieldEnabled(),
        releaseValue = remoteConfigManager.isAddGuestTextfieldEnabled()
    )

    override fun isNativeVendorCatalogEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeVendorCatalogEnabled(),
        releaseValue = remoteConfigManager.isNativeVendorCatalogEnabled()
    )

    override fun isNativeHomescreenV2(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeHomescreenV2(),
        releaseValue = remoteConfigManager.isNativeHomescreenV2()
    )

    /**
     * The override is read from debugOptions.isHappyMomentsEnabled, while the remote side uses the
     * New variant.
     */
    override fun isHappyMomentsEnabledNew(): Boolean = resolveFlag(
        debugValue = debugOptions.isHappyMomentsEnabled(),
        releaseValue = remoteConfigManager.isHappyMomentsEnabledNew()
    )

    override fun isOptionalDateOnboarding(): Boolean = resolveFlag(
        debugValue = debugOptions.isOptionalDateOnboarding(),
        releaseValue = remoteConfigManager.isOptionalDateOnboarding()
    )

    override fun isWebCardOnTop(): Boolean = resolveFlag(
        debugValue = debugOptions.isWebCardOnTop(),
        releaseValue = remoteConfigManager.isWebCardOnTop()
    )

    override fun isWebMixTestEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isWebMixTestEnabled(),
        releaseValue = remoteConfigManager.isWebMixTestEnabled()
    )

    // Only available through the debug options, never in release builds.
    override fun isDeferredDeepLinkEnabled(): Boolean =
        !isReleaseBuild() && debugOptions.isDeferredDeepLinkEnabled() == true

    override fun isCmpEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isCmpEnabled(),
        releaseValue = remoteConfigManager.isCmpEnabled()
    )

    override fun isFacebookLoginEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isFacebookLoginEnabled(),
        releaseValue = remoteConfigManager.isFacebookLoginEnabled()
    )

    override fun isFabChecklistEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isFabChecklistEnabled(),
        releaseValue = remoteConfigManager.isFabChecklistEnabled()
    )

    override fun isNativeAuthEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeAuthEnabled(),
        releaseValue = remoteConfigManager.isNativeAuthEnabled()
    )

    override fun isNativeSettingsEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isNativeSettingsEnabled(),
        releaseValue = remoteConfigManager.isNativeSettingsEnabled()
    )

    /**
     * Not part of the interface. The Lazy provider is only resolved when this first runs, and its
     * isNativeAuthEnabled answer serves as the release value.
     */
    fun isWebMixEnabled(): Boolean = resolveFlag(
        debugValue = debugOptions.isWebMixEnabled(),
        releaseValue = webViewValuesProvider.value.isNativeAuthEnabled()
    )

    override fun isShowPostSignupLayer(): Boolean = resolveFlag(
        debugValue = debugOptions.isShowPostSignupLayer(),
        releaseValue = remoteConfigManager.isShowPostSignupLayer()
    )

    /**
     * This and the following getters pass straight through to remoteConfigManager. They bypass
     * resolveFlag, so DebugOptions cannot override them in any build.
     */
    override fun getEngagementGroup(): String = remoteConfigManager.getEngagementGroup()

    override fun getUpgradeMinimumVersion(): String = remoteConfigManager.getUpgradeMinimumVersion()

    override fun getUpgradeScreenIconUrl(): String = remoteConfigManager.getUpgradeScreenIconUrl()

    override fun getUpgradeScreenTitle(): String = remoteConfigManager.getUpgradeScreenTitle()

    override fun getUpgradeScreenMessage(): String = remoteConfigManager.getUpgradeScreenMessage()

    override fun getUpgradeScreenActionTitle(): String = remoteConfigManager.getUpgradeScreenActionTitle()

    override fun getUpgradeScreenAppstoreUrl(): String = remoteConfigManager.getUpgradeScreenAppstoreUrl()

    override fun getUpdateRecommendationAlertVersion(): String =
        remoteConfigManager.getUpdateRecommendationAlertVersion()

    override fun getReviewsSessionCount(): Int = remoteConfigManager.getReviewsSessionCount()

    override fun isCovid19BannerEnabled(): Boolean = remoteConfigManager.isCovid19BannerEnabled()

    override fun isDiscussionButtonSquare(): Boolean = remoteConfigManager.isDiscussionButtonSquare()

    override fun isGuestlistRsvpEnabled(): Boolean = remoteConfigManager.isGuestlistRsvpEnabled()

    override fun isFixedNavigationBarsEnabled(): Boolean = remoteConfigManager.isFixedNavigationBarsEnabled()

    /**
     * Collects resolved flags as asInt values, keyed by their Remote Config names. Because the
     * results come from the is* methods, debug overrides are reflected in the counts.
     */
    override fun getFlagCounts(): Map<String, Int> {
        // linkedMapOf keeps insertion order, so callers see the entries in the order written
        // below.
        val flags = linkedMapOf<String, Int>()
        flags["native_inbox_conversation_enabled"] = isNativeInboxConversationEnabled().asInt()
        flags["native_vendor_catalog_enabled"] = isNativeVendorCatalogEnabled().asInt()
        flags["native_homescreen_enabled"] = isNativeHomescreenEnabled().asInt()
        flags["native_guestlist_enabled"] = isNativeGuestlistEnabled().asInt()
        // The checklist entry is added only when no Flipper key exists. This means building the
        // counts never triggers the blocking Flipper fetch in isNativeChecklistEnabled, and the
        // key is simply missing from the map when Flipper is configured.
        if (flipperKaluesProvider.getChecklistKey().isEmpty()) {
            flags["native_checklist_enabled"] = isNativeChecklistEnabled().asInt()
        }
        flags["optional_date_onboarding"] = isOptionalDateOnboarding().asInt()
        flags["web_mix_test_enabled"] = isWebMixTestEnabled().asInt()
        flags["happy_moments_enabled_new"] = isHappyMomentsEnabledNew().asInt()
        flags["native_homescreen_v2"] = isNativeHomescreenV2().asInt()
        flags["paper_enabled"] = isPaperEnabled().asInt()
        flags["web_card_on_top"] = isWebCardOnTop().asInt()
        flags["add_guest_textfield_enabled"] = isAddGuestTextfieldEnabled().asInt()
        return flags
    }

    /**
     * Passes defaultFlags and forceFetch to the remote config fetch. The returned Completable
     * finishes or fails exactly as that fetch does.
     */
    override fun updateFlag(forceFetch: Boolean): Completable =
        remoteConfigManager.fetchWithDefaults(defaultFlags, forceFetch)

    /**
     * Returns true on both paths. The Flipper fetch runs only for its side effects: the two
     * template strings with %s placeholders and the two identifiers are passed to
     * fetchFlipperValue for its error tracking. Its returned value is not read.
     */
    override fun isTopSkipEnabled(): Boolean {
        // An empty key becomes null, which skips the fetch and just logs.
        val kill = flipperKaluesProvider.getSkipOnTopKey().takeIf { it.isNotEmpty() }
        if (kill != null) {
            Timber.d("FlagSystemManager: isSkipOnTop from Flipper")
            // Blocks the calling thread until fetchFlipperValue returns.
            runBlocking {
                flipperManager.fetchFlipperValue(
                    kill,
                    "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+flipper_error_skip_on_top', 0, 1, {bucketingId:%s,experimentId:%s});",
                    "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+bucketing_id_not_obtained_skip_on_top', 0, 1, {bucketingId:%s,experimentId:%s});",
                    "flipper_skip_on_top_api",
                    "flipper_skip_on_top_bucketing_id"
                )
            }
        } else {
            // With no Flipper key configured, nothing is fetched and the method still returns
            // true.
            Timber.d("FlagSystemManager: isSkipOnTop forced to true")
        }
        return true
    }
}
