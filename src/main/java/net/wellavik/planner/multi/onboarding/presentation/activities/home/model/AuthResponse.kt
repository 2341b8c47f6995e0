package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/** A signed-in session, as the sign-in and sign-up answer it: its cookie. */
data class AuthResponse(val cookie: String? = null)
