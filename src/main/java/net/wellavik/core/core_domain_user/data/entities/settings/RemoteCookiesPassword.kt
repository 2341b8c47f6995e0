/*
 * Wraps a single RemoteCookiesPass under a non-null cookies field.
 */
package net.wellavik.core.core_domain_user.data.entities.settings

class RemoteCookiesPassword(
    val cookies: RemoteCookiesPass,
)
