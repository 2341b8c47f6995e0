/*
 * Each provider holds one mutable user. getUser returns the same object until reset swaps in a new
 * anonymous one with a fresh guid, and references taken earlier keep pointing at the old object.
 */
package net.wellavik.core.core_domain_user.providers

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

/** Holds the user of this session. */
interface UserProvider {
    fun getUser(): UserEntity

    /** Forgets the user: the next one starts anonymous. */
    fun reset()
}

class UserProviderImpl : UserProvider {
    private var user = UserEntity()

    override fun getUser(): UserEntity = user

    override fun reset() {
        user = UserEntity()
    }
}
