package net.wellavik.core.core_domain_deal.di

import net.wellavik.core.core_domain_deal.data.datasources.remote.DealRemoteDataSource
import net.wellavik.core.core_domain_deal.data.datasources.remote.DealRemoteDataSourceImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * [apiUrl] is the base that `tools/main/deals` hangs from; the connectivity check runs on every request.
 */
fun dealModule(apiUrl: String, isInternetAvailable: () -> Boolean) = module {
    single { DealRemoteDataSourceImpl(get(), apiUrl, isInternetAvailable) } bind DealRemoteDataSource::class
}
