/*
 * Ignores both arguments and returns a new VendorFilter on every call.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.vendors.filters.VendorFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val VendorFilterFactory = { _: Scope, _: ParametersHolder ->
    VendorFilter()
}
