/*
 * Supplies the share countdown to the domain layer by fetching it from the remote user source and
 * converting it into a ShareCountdownEntity.
 */
package net.wellavik.core.core_domain_user.data.repositories

import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSource
import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdownEntity
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository

import net.wellavik.libraries.base.interfaces.Converter

class UserRepositoryImpl(
        private val remoteDataSource: RemoteUserDataSource
) : UserRepository, Converter {

    /**
     * The return type is inferred from convert.
     */
    override suspend fun getShareCountdown() =
            remoteDataSource.getShareCountdown().convert(ShareCountdownEntity::class)
}
