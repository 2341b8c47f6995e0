package net.wellavik.core.core_domain_auth.domain.entities.inputs

data class SignUpValidationInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val birthDate: String? = null,
    val country: String? = null,
    val cityId: String? = null,
    val stateName: String? = null,
    val roleId: String? = null,
    val socialToken: String? = null,
    val newsLetterChecked: Boolean? = null,
    val deviceInfo: String? = null,
)
