/*
 * Checks email syntax against a regex that must match the whole string.
 */
package net.wellavik.libraries.base.extensions

/**
 * The local part takes 1 to 256 characters, and each domain label starts with a letter or digit.
 */
private val EMAIL_ADDRESS = Regex("[A-Za-z0-9+._%\\-]{1,256}@[A-Za-z0-9][A-Za-z0-9\\-]{0,64}(\\.[A-Za-z0-9][A-Za-z0-9\\-]{0,25})+")

/** Whether this is an email address: a local part, "@", and a domain with at least one dot. */
fun String?.isValidEmail(): Boolean = this != null && EMAIL_ADDRESS.matches(this)
