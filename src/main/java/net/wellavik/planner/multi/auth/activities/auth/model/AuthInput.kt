package net.wellavik.planner.multi.auth.activities.auth.model

/**
 * What the native sign-in is opened for: a sign-up ([isRegister]) or a login, the sign-up data the
 * page already had ([signUpInfo], a JSON string, or null) and where the request came from.
 */
class AuthInput(val isRegister: Boolean, val signUpInfo: String?, val tracking: AuthTracking)
