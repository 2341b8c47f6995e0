package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

data class RemoteSignInInput(
    val email: String? = null,
    val password: String? = null,
    val clientId: String? = null,
    val googleToken: String? = null,
    val facebookToken: String? = null,
    val channel: String? = null,
) {
    fun toFieldMap(): Map<String, Any> = formFields()
}
