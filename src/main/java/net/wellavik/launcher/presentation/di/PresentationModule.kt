/*
 * Declares the Koin module for the launcher's presentation layer. A factory builds a new object on
 * every lookup, and a single is built once and then shared. So view models, use cases and the
 * planning-tools definition are per lookup, while the filter helpers, the photo upload helper and
 * the permission and geolocation handlers are shared. The HTTP client and the lazy vendor base URL
 * reach only the vendor filters' use case factory.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.vendors.filters.VendorCategoryFilter
import net.wellavik.domain.vendors.filters.VendorFilterDefaults
import net.wellavik.domain.vendors.filters.VendorFilterMapper
import net.wellavik.domain.vendors.filters.VendorPriceFilter
import net.wellavik.launcher.di.AuthSessionManagerDefinition
import net.wellavik.launcher.di.MainUserStateDefinition
import net.wellavik.launcher.di.MainViewModelDefinition
import net.wellavik.launcher.di.PlanningToolFactory
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModel
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModelImpl
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.main.viewmodel.LinksLayerUseCaseProvider
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.WebViewGeolocationHandler
import net.wellavik.launcher.utils.ImageUploadHelper
import net.wellavik.launcher.utils.LocationPermissionHandler
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The launcher screens' shared definitions; [httpClient] and [baseUrlVendors] build their REST services. */
fun presentationModule(httpClient: HttpClient, baseUrlVendors: Lazy<String>): Module = module {
    factory(definition = ContextUtilsProvider)
    // The view model the main screen shares with its screens
    viewModel(definition = BaseViewModelProvider)
    // The expanded vendor filters: their view model and where their sections come from
    viewModel(definition = VendorFiltersViewModelProvider)
    // The client and the Lazy URL are handed on as given; the URL is not read here.
    factory(definition = VendorFiltersUseCaseFactory(httpClient, baseUrlVendors))
    // A new VendorFilterMapper goes into the single, so every lookup shares one mapper through it.
    // The API service is resolved from the container.
    single { VendorCategoryFilter(apiService = get(), mapper = VendorFilterMapper()) }
    single { VendorFilterDefaults() }
    // Both arguments are resolved by type. A missing definition fails at runtime, on the first
    // lookup.
    single { VendorPriceFilter(get(), get()) }
    // The main screen: its view model (one per screen), the sign-in state, the planning-tools
    // sheet, the web photo upload, the answers to the location prompts, the concierge chat check
    // and the update alert's view model
    factory<MainViewModel> { params -> MainViewModelDefinition(get()).invoke(this, params) }
    // One sign-in state for the app, built with the parameters of the first lookup.
    single<UserStateManager> { MainUserStateDefinition(get()).invoke(this, it) }
    factory { PlanningToolFactory(get()).invoke(this, it) }
    single { ImageUploadHelper(get(), get(), get(), get(), get()) }
    single { LocationPermissionHandler() }
    single { WebViewGeolocationHandler() }
    // Also a single, so later lookups get the instance built from the first lookup's parameters.
    single { AuthSessionManagerDefinition.invoke(this, it) }
    // The links layer's use case, looked up when the layer shows
    factory { LinksLayerUseCaseProvider(this, null, null) }
    // All six dependencies are resolved by type, with a new view model per lookup.
    factory<UpdateAppAlertViewModel> { UpdateAppAlertViewModelImpl(get(), get(), get(), get(), get(), get()) }
}
