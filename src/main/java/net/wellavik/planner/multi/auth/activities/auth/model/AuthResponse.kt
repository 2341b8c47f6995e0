package net.wellavik.planner.multi.auth.activities.auth.model

/** A signed-in session, as the sign-in and sign-up answer it: its cookie. */
data class AuthResponse(val cookie: String? = null)
