package net.wellavik.core.core_domain_vendor.di

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSourceImpl
import net.wellavik.core.core_domain_vendor.data.repositories.VendorRepositoryImpl
import net.wellavik.core.core_domain_vendor.data.repositories.VendorRepositoryImpl2
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorCategoryRepository
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCase
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.DirectoryCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.DirectoryCategoriesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.DirectoryCitiesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.DirectoryCitiesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.DirectoryMessagesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.DirectoryMessagesUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.DirectorySuggestsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.DirectorySuggestsUseCaseImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.DirectoryVendorByNameUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.GetDirectoryVendorByNameImpl
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.DirectoryVendorsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.GetDirectoryVendorsImpl
import net.wellavik.core.core_domain_vendor.usecases.getvendorcategories.GetVendorCategoriesImpl
import net.wellavik.core.core_domain_vendor.usecases.getvendorcategories.VendorCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorByNameImpl
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The vendor domain: the directory on [vendorsApiUrl] (read on the first request), the user's
 * vendor team on [userApiUrl] and the vendor categories on [coreApiUrl]. Each base URL ends with
 * "/". Needs the HttpClient of httpClientModule.
 */
fun vendorModule(
    userApiUrl: String,
    coreApiUrl: String,
    vendorsApiUrl: Lazy<String>,
    isInternetAvailable: () -> Boolean
): Module = module {
    // get() resolves the HttpClient. isInternetAvailable goes in as a function, not a Boolean, so
    // connectivity is checked at each call rather than once when the module is built.
    single<RemoteVendorDataSource> { RemoteVendorDataSourceImpl(get(), userApiUrl, coreApiUrl, vendorsApiUrl, isInternetAvailable) }
    // Bound only under VendorRepository. Directory use cases that ask for that interface all
    // receive this one shared instance.
    single<VendorRepository> { VendorRepositoryImpl(get()) }
    // Bound under VendorCategoryRepository, the interface that AddVendorUseCaseImpl takes. Both
    // repositories are singles, so together they hold one instance each for the life of the Koin
    // context.
    single<VendorCategoryRepository> { VendorRepositoryImpl2(get()) }

    // A factory builds a new use case on every injection. Each one resolves its repository with
    // get() by the constructor's parameter type.
    factory<DirectoryCategoriesUseCase> { DirectoryCategoriesUseCaseImpl(get()) }
    factory<DirectorySuggestsUseCase> { DirectorySuggestsUseCaseImpl(get()) }
    factory<DirectoryFavouritesUseCase> { DirectoryFavouritesUseCaseImpl(get()) }
    factory<DirectoryFiltersUseCase> { DirectoryFiltersUseCaseImpl(get()) }
    factory<DirectoryVendorByNameUseCase> { GetDirectoryVendorByNameImpl(get()) }
    factory<DirectoryMessagesUseCase> { DirectoryMessagesUseCaseImpl(get()) }
    factory<DirectoryCitiesUseCase> { DirectoryCitiesUseCaseImpl(get()) }
    factory<DirectoryVendorsUseCase> { GetDirectoryVendorsImpl(get()) }
    factory<AddVendorToFavoritesUseCase> { AddVendorToFavoritesUseCaseImpl(get()) }
    factory<VendorCategoriesUseCase> { GetVendorCategoriesImpl(get()) }
    factory<SearchVendorUseCase> { SearchVendorByNameImpl(get()) }
    factory<AddVendorUseCase> { AddVendorUseCaseImpl(get()) }
}
