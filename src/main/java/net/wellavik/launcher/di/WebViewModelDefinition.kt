/*
 * Builds the web view model for a Koin resolution by combining caller-supplied WebViewParams with
 * services taken from the scope and an EnvironmentProvider held since construction. invoke reads
 * the parameters first, then passes them and the resolved dependencies by position into
 * WebViewViewModelImpl's constructor.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewParams
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModelImpl
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The environment provider is fixed when this definition is created and is handed unchanged to
 * every view model it builds, instead of being looked up in the scope.
 */
internal class WebViewModelDefinition(private val environmentProvider: EnvironmentProvider): (Scope, ParametersHolder) -> WebViewViewModelImpl {
    override fun invoke(scope: Scope, params: ParametersHolder): WebViewViewModelImpl {
        // The first parameter must be a WebViewParams. Its fields supply the per-screen values,
        // such as URL, title, index, density and navigator, and all other arguments come from the
        // scope.
        val parameters = params.component1<WebViewParams>()

        // Arguments are positional, so their order must match the constructor's. Each untyped
        // scope.get() infers its type from the constructor parameter at that position, so
        // reordering them changes which dependency is requested. The named qualifier picks the
        // definition registered under onCallTrackingLibraryList.
        return WebViewViewModelImpl(
            scope.get<Context>(),
            parameters.screen,
            parameters.url,
            parameters.title,
            parameters.icon,
            parameters.index,
            parameters.screenType,
            parameters.density,
            parameters.fromNativePart,
            parameters.fromPlanningTools,
            parameters.navigator,
            parameters.javascriptInterfaceManager,
            scope.get<TrackingApi>(),
            scope.get<GeoLocationManager>(),
            scope.get<RootViewProvider>(),
            scope.get<DeepNavigationController>(),
            scope.get<DeepLinkTracker>(),
            scope.get<ConsentManager>(),
            scope.get<EventTracker>(),
            environmentProvider,
            scope.get<UserProvider>(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get<NetworkManager>(),
            scope.get(named("onCallTrackingLibraryList")),
            scope.get<AnalyticsLogger>(),
            scope.get<NavBarActionHandler>()
        )
    }
}
