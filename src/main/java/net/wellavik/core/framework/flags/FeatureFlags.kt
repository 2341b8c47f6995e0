/*
 * Declares the flag interface that extends EnvironmentFlags with extra accessors, most of them
 * default methods. Alias methods forward to an EnvironmentFlags accessor under another name. The
 * app-flag accessors each pass a fixed key string to appFlag, whose default body looks the key up
 * in appFlagDefaults. remoteConfigManager, updateFlag and getFlagCounts have no default body here.
 * A few accessors return constants instead of reading any flag.
 */
package net.wellavik.core.framework.flags

import io.reactivex.Completable
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags

/**
 * FlagSystemManager is only a second name for FeatureFlags. Code typed against either name gets
 * the same instance that the DI module binds to FeatureFlags.
 */
typealias FlagSystemManager = FeatureFlags

/**
 * The app's flag system: the Remote Config flags ([EnvironmentFlags], with the debug settings'
 * overrides in [FlagSystemManagerImpl]), the names callers use for them, and the app's own flags
 * ([appFlag]), answered the same way.
 */
interface FeatureFlags : EnvironmentFlags {

    val remoteConfigManager: EnvironmentFlags
    /**
     * environmentConfig returns remoteConfigManager on each read, so both names always give the
     * same object.
     */
    val environmentConfig: EnvironmentFlags get() = remoteConfigManager

    /** Fetches (when [forceFetch]) and activates the Remote Config values, with the app's defaults. */
    fun updateFlag(forceFetch: Boolean): Completable
    fun getFlagCounts(): Map<String, Int>

    /**
     * isDevVersion defaults to false, so without an override isDevelopment is false and
     * isReleaseBuild is true. Overriding isDevVersion alone changes both, because each is derived
     * from it.
     */
    fun isDevVersion(): Boolean = false
    fun isDevelopment(): Boolean = isDevVersion()
    fun isReleaseBuild(): Boolean = !isDevVersion()
    /**
     * Returns a constant, not a flag value, so neither Remote Config nor appFlagDefaults affects
     * it unless an implementation overrides it.
     */
    fun isGpApiEnabled(): Boolean = false

    // Other names of Remote Config flags.
    fun isConsentEnabled(): Boolean = isCmpEnabled()
    fun isConsentManagementEnabled(): Boolean = isCmpEnabled()
    /**
     * Three aliases lead to isNavigationV2Enabled, and two to isCmpEnabled. Overriding just one
     * alias would give callers of the other names a different answer.
     */
    fun isNavigationStructureEnabled(): Boolean = isNavigationV2Enabled()
    fun isNewNavigationEnabled(): Boolean = isNavigationV2Enabled()
    fun isDeepNavigationEnabled(): Boolean = isNavigationV2Enabled()
    fun isNativeHomeEnabled(): Boolean = isNativeHomescreenEnabled()
    fun isNativeVendorsEnabled(): Boolean = isNativeVendorCatalogEnabled()
    fun isPlannerFabEnabled(): Boolean = isFabChecklistEnabled()
    fun isRedesignEnabled(): Boolean = isNewTaskSummaryEnabled()
    fun isNewUserSettingsEnabled(): Boolean = isNativeSettingsEnabled()
    fun isWeddingDateOptional(): Boolean = isOptionalDateOnboarding()
    fun isPostSignupEnabled(): Boolean = isShowPostSignupLayer()
    fun isNativeSignUpEnabled(): Boolean = isNativeAuthEnabled()
    fun getMinNameLength(): Int = getMinimumUsernameLength()
    /**
     * Despite the verb-like name, this only returns the update recommendation alert version
     * string. The default body triggers nothing.
     */
    fun updateAppConfig(): String = getUpdateRecommendationAlertVersion()
    fun getMinimumAppVersion(): String = getUpgradeMinimumVersion()
    fun getUpgradeLogoUrl(): String = getUpgradeScreenIconUrl()
    fun getUpgradeTitle(): String = getUpgradeScreenTitle()
    fun getUpgradeMessage(): String = getUpgradeScreenMessage()
    fun getUpgradeButtonText(): String = getUpgradeScreenActionTitle()
    fun getUpgradeStoreUrl(): String = getUpgradeScreenAppstoreUrl()

    /**
     * The app's own flags, each read under its Remote Config key; until Remote Config (or, in a
     * debuggable build, the debug settings) sets one, its value in [appFlagDefaults] holds.
     */
    fun appFlag(key: String): Boolean = appFlagDefaults.getValue(key)

    /**
     * Each accessor passes its key exactly as written to appFlag. Misspelling a key makes appFlag
     * look up a different entry than the one Remote Config and the defaults use.
     */
    fun isPlannerTabEnabled(): Boolean = appFlag("planner_tab_enabled")
    fun isHomePresetTabEnabled(): Boolean = appFlag("home_preset_tab_enabled")
    fun isVendorsPresetTabEnabled(): Boolean = appFlag("vendors_preset_tab_enabled")
    fun isNativeBudgetEnabled(): Boolean = appFlag("native_budget_enabled")
    /**
     * Hard-coded to false, so no key is read for this flag.
     */
    fun isTopSkipEnabled(): Boolean = false
    fun isConciergeChatEnabled(): Boolean = appFlag("concierge_chat_enabled")
    /**
     * This flag has no key of its own. It follows concierge_chat_enabled through
     * isConciergeChatEnabled, so both always agree unless one is overridden.
     */
    fun isConciergeEnabled(): Boolean = isConciergeChatEnabled()
    fun isGoogleOneTapEnabled(): Boolean = appFlag("google_one_tap_enabled")
    fun isUserSyncEnabled(): Boolean = appFlag("user_sync_enabled")
    /**
     * Always 0 unless overridden, because no flag or default feeds this percentage.
     */
    fun poseidonActivePercentage(): Int = 0
    fun useNewVendorsVersion(): Boolean = appFlag("new_vendors_version")
    fun isNavigationControllerEnabled(): Boolean = appFlag("navigation_controller_enabled")
    fun isWebsiteTabEnabled(): Boolean = appFlag("website_tab_enabled")
    fun isWebsiteFeatureEnabled(): Boolean = appFlag("website_feature_enabled")
    fun isVendorsTabEnabled(): Boolean = appFlag("vendors_tab_enabled")
    fun isCommunityTabEnabled(): Boolean = appFlag("community_tab_enabled")
    fun isCommunityEnabled(): Boolean = appFlag("community_enabled")
    fun isDressesTabEnabled(): Boolean = appFlag("dresses_tab_enabled")
    fun isDressesSectionEnabled(): Boolean = appFlag("dresses_section_enabled")
    fun homeScreenFlag(): Boolean = appFlag("home_screen_flag")
    fun isVendorSearchEnabled(): Boolean = appFlag("vendor_search_enabled")
    fun isVendorSearchExperimentEnabled(): Boolean = appFlag("vendor_search_experiment_enabled")
    fun getVendorSearchFlag(): Boolean = appFlag("vendor_search_flag")
    fun isCoupleRoleEnabled(): Boolean = appFlag("couple_role_enabled")
    fun isNewEditProfileEnabled(): Boolean = appFlag("new_edit_profile_enabled")
    fun getEditProfileConfig(): Boolean = appFlag("edit_profile_config")
    fun isOfflineStateEnabled(): Boolean = appFlag("offline_state_enabled")
    fun isBottomSearchBoxEnabled(): Boolean = appFlag("bottom_search_box_enabled")
    fun isMessagesV2Enabled(): Boolean = appFlag("messages_v2_enabled")
    fun isScrollOffsetDisabled(): Boolean = appFlag("scroll_offset_disabled")
    fun showVendorExtras(): Boolean = appFlag("show_vendor_extras")
    fun isExtendedFiltersEnabled(): Boolean = appFlag("extended_filters_enabled")
    fun isFrontcomEnabled(): Boolean = appFlag("frontcom_enabled")
    fun isLocationSearchEnabled(): Boolean = appFlag("location_search_enabled")
    fun isLastCityHomeEnabled(): Boolean = appFlag("last_city_home_enabled")
    fun isAppReviewEnabled(): Boolean = appFlag("app_review_enabled")
    fun isMigrated(): Boolean = appFlag("migrated")
    fun shouldAlwaysReloadWebView(): Boolean = appFlag("always_reload_web_view")
    fun isViewVisibilityEnabled(): Boolean = appFlag("view_visibility_enabled")
    fun isCallTrackingLogEnabled(): Boolean = appFlag("call_tracking_log_enabled")
    fun isLoginResultNavigationEnabled(): Boolean = appFlag("login_result_navigation_enabled")
    fun isMinMessageLengthDisabled(): Boolean = appFlag("min_message_length_disabled")
    fun isNewRoleSelectionEnabled(): Boolean = appFlag("new_role_selection_enabled")
    fun isStep1V1Enabled(): Boolean = appFlag("step1_v1_enabled")
    fun isSignupStepsEnabled(): Boolean = appFlag("signup_steps_enabled")
    fun isCompactSignup(): Boolean = appFlag("compact_signup")
    fun isNewLocationHintEnabled(): Boolean = appFlag("new_location_hint_enabled")
    fun isConsentJavascriptEnabled(): Boolean = appFlag("consent_javascript_enabled")
    fun isLegalConsentImplicit(): Boolean = appFlag("legal_consent_implicit")
    fun isNewsletterEnabled(): Boolean = appFlag("newsletter_enabled")
    fun isWeddingWireBrand(): Boolean = appFlag("wedding_wire_brand")
    fun isCustomFontEnabled(): Boolean = appFlag("custom_font_enabled")
    fun isCreateDebateButtonEnabled(): Boolean = appFlag("create_debate_button_enabled")
    fun isInboxSnackbarEnabled(): Boolean = appFlag("inbox_snackbar_enabled")
    fun isAdsEnabled(): Boolean = appFlag("ads_enabled")
    fun isNavigationTrackingEnabled(): Boolean = appFlag("navigation_tracking_enabled")
    fun isLinkAccountsAlertEnabled(): Boolean = appFlag("link_accounts_alert_enabled")
    fun isAccessibilityTrackingEnabled(): Boolean = appFlag("accessibility_tracking_enabled")
    /**
     * These are properties rather than functions, but each getter calls appFlag on every read.
     * Nothing is cached, so a value that changes later shows up on the next read.
     */
    val isTabNavigationEnabled: Boolean get() = appFlag("tab_navigation_enabled")
    val isToolbarProgressDisabled: Boolean get() = appFlag("toolbar_progress_disabled")
    val isCategoriesAdapterFeatureEnabled: Boolean get() = appFlag("categories_adapter_feature_enabled")
    val isMoreMenuFlagEnabled: Boolean get() = appFlag("more_menu_flag_enabled")
    val isChatFlagEnabled: Boolean get() = appFlag("chat_flag_enabled")
    val isCallTrackingEnabled: Boolean get() = appFlag("call_tracking_enabled")
    /**
     * A constant getter that does not go through appFlag, so no key or default controls it.
     */
    val stringFlag: String get() = ""
}
