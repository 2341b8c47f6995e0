package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

data class RemoteSignUpValidationInput(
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
) {
    fun toFieldMap(): Map<String, Any> = formFields()
}
