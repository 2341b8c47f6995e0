/*
 * Lists, as Int resource ids, the strings whose text is each debug setting's preference key.
 * Callers resolve an id with getString before using it as a key in the file DebugPreferences
 * opens. R here is imported from another module's package.
 */
package net.wellavik.planner.libs.lib_debug_settings

import net.mariages.launcher.R

/** String resources whose text is the preference key of each debug setting. */
internal object StringResources {
    /**
     * The onboarding settings.
     */
    val onboardingOptionalDate = R.string.debug_key_onboarding_optional_date
    val onboardingRoleAsFirstInput = R.string.debug_key_onboarding_role_as_first_input
    val onboardingMultistepSignup = R.string.debug_key_onboarding_multistep_signup
    /**
     * The home settings; the debugValueKey prefix marks nothing different from the other entries.
     */
    val debugValueKeyHomeNative = R.string.debug_key_home_native
    val debugValueKeyHomeRedesignV2 = R.string.debug_key_home_redesign_v2
    val debugValueKeyHomeUserSettings = R.string.debug_key_home_user_settings
    val debugValueKeyHomeWebCardOnTop = R.string.debug_key_home_web_card_on_top
    /**
     * The tools settings; toolsOption6 holds the id of the new task summary key.
     */
    val toolsNativeInbox = R.string.debug_key_tools_native_inbox
    val toolsNativeChecklist = R.string.debug_key_tools_native_checklist
    val toolsNativeGuestlist = R.string.debug_key_tools_native_guestlist
    val debugValueKeyToolsRsvp = R.string.debug_key_tools_rsvp
    val debugValueKeyToolsPaper = R.string.debug_key_tools_paper
    val toolsOption6 = R.string.debug_key_tools_new_task_summary
    val toolsFabChecklist = R.string.debug_key_tools_fab_checklist
    /**
     * The guest input setting, then the catalog settings.
     */
    val showInputToAddGuest = R.string.debug_key_show_input_to_add_guest
    val catalogNative = R.string.debug_key_catalog_native
    val catalogNativeWithSpotlights = R.string.debug_key_catalog_native_with_spotlights
    /**
     * The auth settings, including the Facebook login switch.
     */
    val authNative = R.string.debug_key_auth_native
    val authPostSignupLayer = R.string.debug_key_auth_post_signup_layer
    val debugValueKeyAuthCmp = R.string.debug_key_auth_cmp
    val facebookLoginEnabled = R.string.debug_key_facebook_login_enabled
    /**
     * The navigation settings, then the reviews and analytics debugging settings.
     */
    val navigationV2 = R.string.debug_key_navigation_v2
    val navigationFixedBars = R.string.debug_key_navigation_fixed_bars
    val reviewsHappyMoments = R.string.debug_key_reviews_happy_moments
    val analyticsTrackingDebugging = R.string.debug_key_analytics_tracking_debugging
}
