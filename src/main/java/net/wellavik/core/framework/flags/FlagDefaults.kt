package net.wellavik.core.framework.flags

// Remote Config fallbacks sent by FlagSystemManagerImpl: the native planner parts are on, the
// experiments off.
internal fun defaultHappyMomentsEnabledNew() = false
internal fun defaultShowPostSignupLayer() = false
internal fun defaultNativeHomescreenEnabled() = true
internal fun defaultNativeHomescreenV2() = true
internal fun defaultNativeVendorBasicCatalogEnabled() = false
internal fun defaultNativeVendorCatalogEnabled() = true
internal fun defaultNativeChecklistEnabled() = true
internal fun defaultNativeGuestlistEnabled() = true
internal fun defaultGuestlistRsvpEnabled() = true
internal fun defaultNativeInboxConversationEnabled() = true
internal fun defaultOptionalDateOnboarding() = false
internal fun defaultRoleFieldOnTop() = false
internal fun defaultWebMixTestEnabled() = false
internal fun defaultNavigationV2Enabled() = true
internal fun defaultFixedNavigationBarsEnabled() = false
internal fun defaultNativeAuthEnabled() = true
internal fun defaultMinimumUsernameLength() = 3
internal fun defaultPaperEnabled() = false
internal fun defaultNativeSettingsEnabled() = true
internal fun defaultWebCardOnTop() = false
internal fun defaultAddGuestTextfieldEnabled() = false
internal fun defaultDeferredDeepLinkEnabled() = false
internal fun defaultCmpEnabled() = true
internal fun defaultFacebookLoginEnabled() = false
