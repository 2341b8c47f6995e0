/*
 * Plain holders for account data, session cookies and the inputs of the settings calls. Every
 * property is a val, so each object is fixed once built.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class Account(val id: Int? = null, val email: String? = null, val name: String? = null)

/** The session cookies; every one may be absent. */
class CookiesEntity(
    val phpSessionId: String? = null,
    val uc: String? = null,
    val tkwwAccessToken: String? = null,
    val tkwwRefreshToken: String? = null,
    val userId: String? = null,
    val userType: String? = null
)

class CommunitySettingsInput(val communityMessages: CommunitySettings? = null)

/**
 * Both values are required. Note that the order here is password then reason, while
 * DeleteUserAccountUseCase.execute takes reason first.
 */
class DeactivateAccountInput(val password: String, val reason: String)

class EmailInput(val email: String)

class PasswordInput(val password: String)

/** type is the id of the linked account to unlink. */
class UnlinkAccountInput(val type: Int)
