package net.wellavik.core.core_domain_auth.usecases.registeruser

import java.io.File

data class RegisterUserInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val birthDate: String? = null,
    val country: String? = null,
    val cityId: String? = null,
    val stateName: String? = null,
    val roleId: String? = null,
    val socialToken: String? = null,
    val deviceInfo: String? = null,
    val newsLetterChecked: Boolean? = null,
    val locale: String? = null,
    val socialNetworkUid: String? = null,
    val socialNetworkName: String? = null,
    val authType: String? = null,
    val picture: File? = null,
)
