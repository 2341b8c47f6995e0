/*
 * Gives the domain layer the more-menu by fetching it from the remote source and converting the
 * result into a MoreMenuEntity.
 */
package net.wellavik.core.core_domain_user.data.repositories

import net.wellavik.core.core_domain_user.data.datasources.MoreMenuRemoteDataSource
import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity
import net.wellavik.core.core_domain_user.domain.repositories.MoreMenuRepository

import net.wellavik.libraries.base.interfaces.Converter

internal class MoreMenuRepositoryImpl(private val remoteDataSource: MoreMenuRemoteDataSource) :
    MoreMenuRepository, Converter {

    /**
     * refresh is passed through unchanged to the data source.
     */
    override suspend fun getMoreMenu(refresh: Boolean): MoreMenuEntity =
        remoteDataSource.getMoreMenu(refresh).convert(MoreMenuEntity::class)
}
