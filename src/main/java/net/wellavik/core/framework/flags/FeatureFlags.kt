package net.wellavik.core.framework.flags

import io.reactivex.Completable
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags

typealias FlagSystemManager = FeatureFlags

/**
 * The app's flag system: the Remote Config flags ([EnvironmentFlags], with the debug settings'
 * overrides in [FlagSystemManagerImpl]), the names callers use for them, and the flags that have no
 * remote value, which keep the defaults given here.
 */
interface FeatureFlags : EnvironmentFlags {

    val remoteConfigManager: EnvironmentFlags
    val environmentConfig: EnvironmentFlags get() = remoteConfigManager

    /** Fetches (when [forceFetch]) and activates the Remote Config values, with the app's defaults. */
    fun updateFlag(forceFetch: Boolean): Completable
    fun getFlagCounts(): Map<String, Int>

    fun isDevVersion(): Boolean = false
    fun isDevelopment(): Boolean = isDevVersion()
    fun isReleaseBuild(): Boolean = !isDevVersion()
    fun isGpApiEnabled(): Boolean = false

    // Other names of Remote Config flags.
    fun isConsentEnabled(): Boolean = isCmpEnabled()
    fun isConsentManagementEnabled(): Boolean = isCmpEnabled()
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
    fun updateAppConfig(): String = getUpdateRecommendationAlertVersion()
    fun getMinimumAppVersion(): String = getUpgradeMinimumVersion()
    fun getUpgradeLogoUrl(): String = getUpgradeScreenIconUrl()
    fun getUpgradeTitle(): String = getUpgradeScreenTitle()
    fun getUpgradeMessage(): String = getUpgradeScreenMessage()
    fun getUpgradeButtonText(): String = getUpgradeScreenActionTitle()
    fun getUpgradeStoreUrl(): String = getUpgradeScreenAppstoreUrl()

    // Flags without a remote value: the native planner tabs are on, the rest off.
    fun isPlannerTabEnabled(): Boolean = true
    fun isHomePresetTabEnabled(): Boolean = true
    fun isVendorsPresetTabEnabled(): Boolean = true
    fun isNativeBudgetEnabled(): Boolean = true
    fun isTopSkipEnabled(): Boolean = false
    fun isConciergeChatEnabled(): Boolean = false
    fun isConciergeEnabled(): Boolean = isConciergeChatEnabled()
    fun isGoogleOneTapEnabled(): Boolean = false
    fun isUserSyncEnabled(): Boolean = false
    fun poseidonActivePercentage(): Int = 0
    fun useNewVendorsVersion(): Boolean = false
    fun isNavigationControllerEnabled(): Boolean = false
    fun isWebsiteTabEnabled(): Boolean = false
    fun isWebsiteFeatureEnabled(): Boolean = false
    fun isVendorsTabEnabled(): Boolean = false
    fun isCommunityTabEnabled(): Boolean = false
    fun isCommunityEnabled(): Boolean = false
    fun isDressesTabEnabled(): Boolean = false
    fun isDressesSectionEnabled(): Boolean = false
    fun homeScreenFlag(): Boolean = false
    fun isVendorSearchEnabled(): Boolean = false
    fun isVendorSearchExperimentEnabled(): Boolean = false
    fun getVendorSearchFlag(): Boolean = false
    fun isCoupleRoleEnabled(): Boolean = false
    fun isNewEditProfileEnabled(): Boolean = false
    fun getEditProfileConfig(): Boolean = false
    fun isOfflineStateEnabled(): Boolean = false
    fun isBottomSearchBoxEnabled(): Boolean = false
    fun isMessagesV2Enabled(): Boolean = false
    fun isScrollOffsetDisabled(): Boolean = false
    fun showVendorExtras(): Boolean = false
    fun isExtendedFiltersEnabled(): Boolean = false
    fun isFrontcomEnabled(): Boolean = false
    fun isLocationSearchEnabled(): Boolean = false
    fun isLastCityHomeEnabled(): Boolean = false
    fun isAppReviewEnabled(): Boolean = false
    fun isMigrated(): Boolean = false
    fun shouldAlwaysReloadWebView(): Boolean = false
    fun isViewVisibilityEnabled(): Boolean = false
    fun isCallTrackingLogEnabled(): Boolean = false
    fun isLoginResultNavigationEnabled(): Boolean = false
    fun isMinMessageLengthDisabled(): Boolean = false
    fun isNewRoleSelectionEnabled(): Boolean = false
    fun isStep1V1Enabled(): Boolean = false
    fun isSignupStepsEnabled(): Boolean = false
    fun isCompactSignup(): Boolean = false
    fun isNewLocationHintEnabled(): Boolean = false
    fun isConsentJavascriptEnabled(): Boolean = false
    fun isLegalConsentImplicit(): Boolean = false
    fun isNewsletterEnabled(): Boolean = false
    fun isWeddingWireBrand(): Boolean = false
    fun isCustomFontEnabled(): Boolean = false
    fun isCreateDebateButtonEnabled(): Boolean = false
    fun isInboxSnackbarEnabled(): Boolean = false
    fun isAdsEnabled(): Boolean = false
    fun isNavigationTrackingEnabled(): Boolean = false
    fun isLinkAccountsAlertEnabled(): Boolean = false
    fun isAccessibilityTrackingEnabled(): Boolean = false
    val isTabNavigationEnabled: Boolean get() = false
    val isToolbarProgressDisabled: Boolean get() = false
    val isCategoriesAdapterFeatureEnabled: Boolean get() = false
    val isMoreMenuFlagEnabled: Boolean get() = false
    val isChatFlagEnabled: Boolean get() = false
    val isCallTrackingEnabled: Boolean get() = false
    val stringFlag: String get() = ""
}
