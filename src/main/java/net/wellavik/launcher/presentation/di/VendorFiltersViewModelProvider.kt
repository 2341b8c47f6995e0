/*
 * Koin definition that builds an ExpandedVendorFiltersViewModel from the application, tracking,
 * feature flags and three filter dependencies resolved from the scope, plus a freshly constructed
 * filters model. Definition parameters are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFiltersViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.ExpandedFiltersModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VendorFiltersViewModelProvider : (Scope, ParametersHolder) -> ExpandedVendorFiltersViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ExpandedVendorFiltersViewModel {
        return ExpandedVendorFiltersViewModel(
            application = scope.get(),
            trackingApi = scope.get(),
            featureFlags = scope.get(),
            locationFilter = scope.get(),
            priceFilter = scope.get(),
            expandedFiltersModel = ExpandedFiltersModel(),
            vendorCategoryFilter = scope.get()
        )
    }
}
