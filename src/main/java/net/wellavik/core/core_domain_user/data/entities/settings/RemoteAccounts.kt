package net.wellavik.core.core_domain_user.data.entities.settings

import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity

/** An account linked to the user's one. */
class RemoteAccounts(val id: Int? = null, val email: String? = null, val name: String? = null)

/** The answer to an email or password change: the session cookies issued for the new credentials. */
class RemoteUserSettingsCookiesResponse(val cookies: CookiesEntity? = null)
