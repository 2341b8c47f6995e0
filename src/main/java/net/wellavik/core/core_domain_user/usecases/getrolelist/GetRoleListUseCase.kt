/*
 * Lists every UserRoleType in declaration order, from BRIDE to PLANNER, as new UserRoleEntity
 * objects on each call. The showInOther flag lets the caller separate the couple's roles from the
 * rest.
 */
package net.wellavik.core.core_domain_user.usecases.getrolelist

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType

/** The roles a user can have in the wedding, in the order they are offered. */
interface GetRoleListUseCase {
    operator fun invoke(): List<UserRoleEntity>
}

class GetRoleListUseCaseImpl : GetRoleListUseCase {
    override fun invoke(): List<UserRoleEntity> = UserRoleType.values().map { it.toEntity() }
}
