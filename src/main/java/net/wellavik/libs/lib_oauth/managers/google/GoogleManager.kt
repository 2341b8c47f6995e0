package net.wellavik.libs.lib_oauth.managers.google

/** The onboarding screen's name for the Google sign-in provider. */
typealias GoogleManager = SignInProvider
