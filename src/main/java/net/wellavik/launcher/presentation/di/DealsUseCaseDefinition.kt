/*
 * Provides a single shared DealsUseCase, wired to whichever HomeScreenService the Koin container
 * supplies.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.domain.homescreen.deals.usecase.DealsUseCase
import org.koin.dsl.module

internal val dealsUseCaseModule = module {
    single {
        DealsUseCase(get<HomeScreenService>())
    }
}
