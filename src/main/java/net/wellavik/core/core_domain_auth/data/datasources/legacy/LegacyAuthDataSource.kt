package net.wellavik.core.core_domain_auth.data.datasources.legacy

/** Hands out the older auth service. */
interface LegacyAuthDataSource {
    fun createAuthService(): LegacyAuthService
}
