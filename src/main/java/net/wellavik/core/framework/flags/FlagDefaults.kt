/*
 * Holds the fallback values for feature flags as module-internal constants. There is one function
 * per flag for the values FlagSystemManagerImpl sends, and a map keyed by Remote Config name for
 * the app's own flags. Nothing here reads or stores state: each function returns the same constant
 * on every call, and the map is built once and is read-only. Changing a value here changes the
 * fallback, not the remote value.
 */
package net.wellavik.core.framework.flags

// Remote Config fallbacks sent by FlagSystemManagerImpl: the native planner parts are on, the
// experiments off.
internal fun defaultHappyMomentsEnabledNew() = false
internal fun defaultShowPostSignupLayer() = false
/**
 * Both homescreen defaults, the first and V2, are on.
 */
internal fun defaultNativeHomescreenEnabled() = true
internal fun defaultNativeHomescreenV2() = true
/**
 * The basic vendor catalog defaults off, while the full catalog on the next line defaults on.
 */
internal fun defaultNativeVendorBasicCatalogEnabled() = false
internal fun defaultNativeVendorCatalogEnabled() = true
internal fun defaultNativeChecklistEnabled() = true
/**
 * Guest list and its RSVP flow both default on, so the RSVP parts stay available when no remote
 * value arrives.
 */
internal fun defaultNativeGuestlistEnabled() = true
internal fun defaultGuestlistRsvpEnabled() = true
internal fun defaultNativeInboxConversationEnabled() = true
internal fun defaultOptionalDateOnboarding() = false
internal fun defaultRoleFieldOnTop() = false
internal fun defaultWebMixTestEnabled() = false
/**
 * Navigation V2 defaults on, while the fixed navigation bars two lines below default off.
 */
internal fun defaultNavigationV2Enabled() = true
internal fun defaultFixedNavigationBarsEnabled() = false
internal fun defaultNativeAuthEnabled() = true
/**
 * The one default that is an Int rather than a Boolean; its caller must treat it as a number, not
 * a flag.
 */
internal fun defaultMinimumUsernameLength() = 3
internal fun defaultPaperEnabled() = false
internal fun defaultNativeSettingsEnabled() = true
internal fun defaultWebCardOnTop() = false
internal fun defaultAddGuestTextfieldEnabled() = false
internal fun defaultDeferredDeepLinkEnabled() = false
/**
 * defaultCmpEnabled is one of the few true values in this block; the flags around it default off.
 */
internal fun defaultCmpEnabled() = true
internal fun defaultFacebookLoginEnabled() = false

// The app's own flags (FeatureFlags.appFlag) under their Remote Config keys: the native planner tabs
// are on, the rest off.
internal val appFlagDefaults: Map<String, Boolean> = mapOf(
    "planner_tab_enabled" to true,
    "home_preset_tab_enabled" to true,
    "vendors_preset_tab_enabled" to true,
    "native_budget_enabled" to true,
    "concierge_chat_enabled" to false,
    "google_one_tap_enabled" to false,
    "user_sync_enabled" to false,
    "new_vendors_version" to false,
    "navigation_controller_enabled" to false,
    "website_tab_enabled" to false,
    "website_feature_enabled" to false,
    "vendors_tab_enabled" to false,
    "community_tab_enabled" to false,
    "community_enabled" to false,
    "dresses_tab_enabled" to false,
    "dresses_section_enabled" to false,
    "home_screen_flag" to false,
    "vendor_search_enabled" to false,
    "vendor_search_experiment_enabled" to false,
    "vendor_search_flag" to false,
    "couple_role_enabled" to false,
    "new_edit_profile_enabled" to false,
    "edit_profile_config" to false,
    "offline_state_enabled" to false,
    "bottom_search_box_enabled" to false,
    "messages_v2_enabled" to false,
    "scroll_offset_disabled" to false,
    "show_vendor_extras" to false,
    "extended_filters_enabled" to false,
    "frontcom_enabled" to false,
    "location_search_enabled" to false,
    "last_city_home_enabled" to false,
    "app_review_enabled" to false,
    "migrated" to false,
    "always_reload_web_view" to false,
    "view_visibility_enabled" to false,
    "call_tracking_log_enabled" to false,
    "login_result_navigation_enabled" to false,
    "min_message_length_disabled" to false,
    "new_role_selection_enabled" to false,
    "step1_v1_enabled" to false,
    "signup_steps_enabled" to false,
    "compact_signup" to false,
    "new_location_hint_enabled" to false,
    "consent_javascript_enabled" to false,
    "legal_consent_implicit" to false,
    "newsletter_enabled" to false,
    "wedding_wire_brand" to false,
    "custom_font_enabled" to false,
    "create_debate_button_enabled" to false,
    "inbox_snackbar_enabled" to false,
    "ads_enabled" to false,
    "navigation_tracking_enabled" to false,
    "link_accounts_alert_enabled" to false,
    "accessibility_tracking_enabled" to false,
    "tab_navigation_enabled" to false,
    "toolbar_progress_disabled" to false,
    "categories_adapter_feature_enabled" to false,
    "more_menu_flag_enabled" to false,
    "chat_flag_enabled" to false,
    "call_tracking_enabled" to false
)
