package net.wellavik.core.core_domain_auth.usecases.checkpassword

class RegexPasswordValidator(
    minLength: Int = 8,
    maxLength: Int = 48
) : CheckPasswordUseCase {
    // Length within bounds and at least one lowercase letter, one uppercase letter and one digit
    private val passwordPattern = Regex("(?=^.{$minLength,$maxLength}$)(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).*$")
    /**
     * With the defaults, "Abcdefg1" passes but "abcdefg1" fails for lacking an uppercase letter.
     */
    override fun isValid(password: String, useLengthOnly: Boolean): Boolean = when {
        // Length-only mode uses a fixed minimum of 6 and no maximum, ignoring minLength and
        // maxLength.
        useLengthOnly -> password.length >= 6
        else -> password.contains(passwordPattern)
    }
}
