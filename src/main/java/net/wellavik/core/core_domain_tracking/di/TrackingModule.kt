/*
 * Builds a Koin module that wires the tracking stack. The remote data source is wrapped in a
 * single repository bound to TrackingRepository, and the use case is created anew for each
 * injection through a factory.
 */
package net.wellavik.core.core_domain_tracking.di

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.RemoteTrackingDataSourceImpl
import net.wellavik.core.core_domain_tracking.data.repositories.SendInternalTrackingsRepositoryImpl
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingUseCase
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun trackingDomainModule(rootUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    // The data source is built inline, so it has no binding of its own and lives as long as this
    // singleton.
    single {
        SendInternalTrackingsRepositoryImpl(
            RemoteTrackingDataSourceImpl(
                httpClient = get(),
                rootUrl = rootUrl,
                isInternetAvailable = isInternetAvailable
            )
        )
    } bind TrackingRepository::class

    factory {
        SendInternalTrackingUseCaseImpl(get())
    } bind SendInternalTrackingUseCase::class
}
