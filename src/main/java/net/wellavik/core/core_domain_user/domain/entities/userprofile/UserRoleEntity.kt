/*
 * Role record whose id, description and showInOther flag all have non-null defaults.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UserRoleEntity(
    val id: String = "",
    val description: String = "",
    val showInOther: Boolean = false
)
