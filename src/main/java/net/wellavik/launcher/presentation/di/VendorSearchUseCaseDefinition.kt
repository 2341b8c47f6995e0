/*
 * Provides a single VendorSearchUseCase that pairs a Koin-resolved dependency with its own
 * VendorSearchMapper instance.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.homescreen.vendorsearch.VendorSearchMapper
import net.wellavik.domain.homescreen.vendorsearch.usecases.VendorSearchUseCase
import org.koin.dsl.module

internal val vendorSearchUseCaseModule = module {
    single { VendorSearchUseCase(get(), VendorSearchMapper()) }
}
