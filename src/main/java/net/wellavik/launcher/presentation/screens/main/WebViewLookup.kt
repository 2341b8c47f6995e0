/*
 * Makes WebViewSettings resolvable on demand. Invoking the object fetches the Koin container from
 * the held ComponentCallbacks and requests WebViewSettings with the held qualifier and parameter
 * factory.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.core.framework.webview.WebViewSettings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves WebViewSettings from Koin on every call.
class WebViewLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?
) : Lambda<WebViewSettings>(0), Function0<WebViewSettings> {

    override fun invoke(): WebViewSettings {
        // Koin throws if no WebViewSettings definition matches the qualifier.
        return callbacks.getKoin()
                .get(WebViewSettings::class,
                        qualifier, parameters)
    }
}
