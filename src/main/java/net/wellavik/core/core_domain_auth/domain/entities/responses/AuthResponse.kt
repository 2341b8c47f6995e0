package net.wellavik.core.core_domain_auth.domain.entities.responses

/** A signed-in session: its cookie. */
data class AuthResponse(val cookie: String? = null)
