/*
 * Reads feature-flag overrides from the debug settings, one getter per flag. Each getter returns
 * the value found under a settings section (tools, home, catalog, navigation, onboarding, reviews,
 * auth) or under an app flag key. Getters read through settings on every call and cache nothing.
 */
package net.wellavik.launcher.environment.classes

import net.wellavik.planner.libs.lib_debug_settings.DebugSettings

/**
 * The flag overrides stored in the debug settings: null where none is stored. [isDevVersion] is
 * whether this is a debuggable build, the only kind where the overrides apply.
 */
class DebugOptions(private val settings: DebugSettings, val isDevVersion: Boolean) {
    /**
     * None of the getters consults isDevVersion; each returns the stored value whatever the build.
     */
    fun isNativeChecklistEnabled() = settings.tools.nativeChecklist
    fun isNativeHomescreenEnabled() = settings.home.nativeHome
    /**
     * Getter names do not always match the setting they read: this one reads toolsOption6, and
     * isNativeVendorBasicCatalogEnabled reads spotlights.
     */
    fun isNewTaskSummaryEnabled() = settings.tools.toolsOption6
    fun isNativeGuestlistEnabled() = settings.tools.nativeGuestlist
    fun isNativeInboxConversationEnabled() = settings.tools.nativeInbox
    fun isPaperEnabled() = settings.tools.paper
    fun isNativeVendorBasicCatalogEnabled() = settings.catalog.spotlights
    fun isNavigationV2Enabled() = settings.navigation.navigationV2
    fun isRoleFieldOnTop() = settings.onboarding.roleAsFirstInput
    fun isAddGuestTextfieldEnabled() = settings.tools.showInputToAddGuest
    fun isNativeVendorCatalogEnabled() = settings.catalog.nativeCatalog
    fun isNativeHomescreenV2() = settings.home.redesignV2
    fun isHappyMomentsEnabled() = settings.reviews.happyMoments
    fun isOptionalDateOnboarding() = settings.onboarding.optionalDate
    fun isWebCardOnTop() = settings.home.webCardOnTop
    fun isCmpEnabled() = settings.auth.cmp
    fun isFacebookLoginEnabled() = settings.auth.facebookLoginEnabled
    fun isFabChecklistEnabled() = settings.tools.fabChecklist
    fun isNativeAuthEnabled() = settings.auth.authNative
    fun isNativeSettingsEnabled() = settings.home.userSettings
    fun isShowPostSignupLayer() = settings.auth.postSignupLayer
    /** The override stored under an app flag's Remote Config [key]. */
    fun appFlag(key: String) = settings.appFlags[key]

    // The debug settings store no override for these.
    fun isWebMixTestEnabled(): Boolean? = null
    /**
     * Always null, the value that means no override.
     */
    fun isDeferredDeepLinkEnabled(): Boolean? = null
    fun isWebMixEnabled(): Boolean? = null
}
