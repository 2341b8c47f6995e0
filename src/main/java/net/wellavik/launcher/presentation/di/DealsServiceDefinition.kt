/*
 * Registers one shared DealsService per Koin container, built on the HomeScreenService that Koin
 * resolves.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.domain.homescreen.deals.usecase.DealsService
import org.koin.dsl.module

private val dealsServiceModule = module {
    single { DealsService(get<HomeScreenService>()) }
}
