/*
 * Repository layer that passes the links-layer call straight to the remote data source, with no
 * caching, mapping or error handling, so its Result and errors reach the use case unchanged.
 */
package net.wellavik.core.core_domain_linkslayer.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_linkslayer.data.datasources.remote.LinksLayerRemoteDataSource
import net.wellavik.core.core_domain_linkslayer.repositories.LinksLayerRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

internal class LinksLayerRepositoryImpl(
    private val remoteDataSource: LinksLayerRemoteDataSource
) : LinksLayerRepository {
    override fun linksLayerShowed(action: String): Single<Result<Boolean, CustomError>> {
        return remoteDataSource.linksLayerShowed(action)
    }
}
