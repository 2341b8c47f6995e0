/*
 * Holds two separate logged-in flags, and as a data class compares by value.
 */
package net.wellavik.core.core_domain_user.managers

data class AuthStatus(
    val isLoggedFromCookies: Boolean,
    val isLoggedFromUser: Boolean
)
