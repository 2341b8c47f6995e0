/*
 * Wraps one Cookies value under a non-null cookies field.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class PasswordCookies(
    val cookies: Cookies,
)
