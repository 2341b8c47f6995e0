package net.wellavik.core.core_domain_auth.domain.entities.inputs

data class SignInInput(
    val email: String? = null,
    val password: String? = null,
    val clientId: String? = null,
    val googleToken: String? = null,
    val facebookToken: String? = null,
    val channel: String? = null,
)
