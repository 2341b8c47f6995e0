package net.wellavik.core.core_domain_auth.managers

interface TokenManager {
    fun isLoggedIn(): Boolean
}
