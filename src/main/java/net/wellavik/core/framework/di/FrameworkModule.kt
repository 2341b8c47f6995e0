/*
 * Builds a Koin module that registers three singletons, each bound to an interface so callers can
 * resolve it by that type, plus one named Boolean. The flag singleton gets the debug options and
 * the lazy web view values provider passed into this function. The other two get the cookie and
 * user agent callbacks.
 */
package net.wellavik.core.framework.di

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.flags.FlagSystemManagerImpl
import net.wellavik.core.framework.webview.NativeAuthExperimentProvider
import net.wellavik.core.framework.webview.UserAgentBuilder
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.launcher.environment.interfaces.WebViewValuesProvider
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun frameworkModule(
    debugOptions: DebugOptions,
    webViewValuesProvider: Lazy<WebViewValuesProvider>,
    onGetCookie: (String, String) -> String?,
    onUpdateUserAgent: (String) -> Unit,
): Module = module {
    single {
        NativeAuthExperimentProvider(get(), onGetCookie)
    } bind WebViewValuesProvider::class
    single {
        UserAgentBuilder(
            get<PreferencesProvider>(),
            onUpdateUserAgent,
            get(named("Vendors.geoPreferencesIdKey")),
        )
    } bind WebViewSettings::class
    single {
        FlagSystemManagerImpl(
            get<EnvironmentFlags>(),
            debugOptions = debugOptions,
            webViewValuesProvider = webViewValuesProvider,
            flipperManager = get(),
            flipperKaluesProvider = get()
        )
    } bind FeatureFlags::class
    single(
        named("isFacebookLoginEnabled")
    ) {
        // Koin runs this block once, on first resolution, and caches the result, so later changes
        // to the flag don't reach this named value.
        get<FeatureFlags>().isFacebookLoginEnabled()
    }
}
