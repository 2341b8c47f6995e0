/*
 * Koin definition that builds a ConnectivityHelper from the Context, TrackingApi and
 * NetworkManager bindings of the resolving scope.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.launcher.utils.ConnectivityHelper
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectivityHelperDefinition : (Scope, ParametersHolder) -> ConnectivityHelper {
    /**
     * Each argument is looked up when this runs, so if any of the three bindings is missing,
     * resolution throws.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ConnectivityHelper =
        ConnectivityHelper(
            context = scope.get<Context>(),
            trackingApi = scope.get<TrackingApi>(),
            networkManager = scope.get<NetworkManager>(),
        )
}
