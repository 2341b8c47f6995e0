package net.wellavik.core.core_domain_auth.usecases.authenticateuser

/** Email and password, or a Google or Facebook token. */
data class AuthenticateUserInput(
    val email: String? = null,
    val password: String? = null,
    val clientId: String? = null,
    val googleToken: String? = null,
    val facebookToken: String? = null,
    val channel: String? = null,
)
