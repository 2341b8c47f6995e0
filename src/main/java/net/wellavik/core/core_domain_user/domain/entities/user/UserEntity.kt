/*
 * A mutable session user whose id and type are filled in place. Each new instance draws a fresh
 * random guid unless one is passed in.
 */
package net.wellavik.core.core_domain_user.domain.entities.user

import java.util.UUID

/**
 * The user of this session. An anonymous user has no id; userType is "user" for a couple's
 * account. guid identifies the install's anonymous user.
 */
class UserEntity(
    var userId: String = "",
    var userType: String = "",
    var guid: String = UUID.randomUUID().toString(),
    var userAgent: String? = null,
    var deviceToken: String? = null
) {
    /**
     * True for any non-empty id, such as "42". The default "" means anonymous.
     */
    fun isLogged(): Boolean = userId.isNotEmpty()
}
