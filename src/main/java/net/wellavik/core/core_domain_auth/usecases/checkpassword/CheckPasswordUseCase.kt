package net.wellavik.core.core_domain_auth.usecases.checkpassword

interface CheckPasswordUseCase {
    /** Whether [password] follows the rule; with [useLengthOnly] only its length counts. */
    fun isValid(password: String, useLengthOnly: Boolean): Boolean
}
