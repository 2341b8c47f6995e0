package net.wellavik.core.core_domain_auth.data.datasources.legacy

/** The older auth service (Retrofit); no caller makes any of its calls. */
interface LegacyAuthService
