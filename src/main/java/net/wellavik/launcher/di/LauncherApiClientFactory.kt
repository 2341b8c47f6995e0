/*
 * Assembles a WebUtilsImpl from the EnvironmentProvider fixed at construction plus an HttpClient,
 * EventTracker, WebViewSettings and NetworkManager looked up in the Koin scope on each call. The
 * parameters holder is ignored, and the argument order must match WebUtilsImpl's constructor.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.utils.WebUtilsImpl
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.core.scope.Scope

class LauncherApiClientFactory(
    private val environmentProvider: EnvironmentProvider
) : Lambda<WebUtilsImpl>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, WebUtilsImpl> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): WebUtilsImpl {
        // Each lookup uses no qualifier and no parameters, and Koin throws if any of the four
        // types has no definition, so this call then fails.
        return WebUtilsImpl(
            scope.get(HttpClient::class, null, null),
            environmentProvider,
            scope.get(EventTracker::class, null, null),
            scope.get(WebViewSettings::class, null, null),
            scope.get(NetworkManager::class, null, null)
        )
    }
}
