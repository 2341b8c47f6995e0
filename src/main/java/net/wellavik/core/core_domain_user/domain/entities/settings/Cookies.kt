/*
 * Holds the same three nullable values as RemoteCookiesPass, without Gson key names.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class Cookies(
    val uc: String? = null,
    val userId: Int? = null,
    val userTipo: String? = null,
)
