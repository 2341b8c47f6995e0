/*
 * Builds a Koin module that wires the links-layer chain as singletons: the remote data source, the
 * repository over it and the use case over the repository. Each one is also registered under its
 * interface through bind.
 */
package net.wellavik.core.core_domain_linkslayer.di

import net.wellavik.core.core_domain_linkslayer.data.datasources.remote.LinksLayerRemoteDataSource
import net.wellavik.core.core_domain_linkslayer.data.datasources.remote.LinksLayerRemoteDataSourceImpl
import net.wellavik.core.core_domain_linkslayer.data.repositories.LinksLayerRepositoryImpl
import net.wellavik.core.core_domain_linkslayer.repositories.LinksLayerRepository
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

fun linksLayerModule(toolsApiUrl: String, isInternetAvailable: () -> Boolean) = module {

    // httpClient is resolved from the Koin graph; the URL and the connectivity lambda are captured
    // from this function's arguments.
    single {
        LinksLayerRemoteDataSourceImpl(
            httpClient = get(),
            toolsApiUrl = toolsApiUrl,
            isInternetAvailable = isInternetAvailable
        )
    } bind LinksLayerRemoteDataSource::class

    single {
        // get() resolves LinksLayerRemoteDataSource through the bind above, so that binding must
        // stay for this lookup to work.
        LinksLayerRepositoryImpl(remoteDataSource = get())
    } bind LinksLayerRepository::class

    single {
        LinksLayerUseCaseImpl(repository = get())
    } bind LinksLayerUseCase::class
}
