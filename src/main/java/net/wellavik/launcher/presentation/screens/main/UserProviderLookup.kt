/*
 * Returns UrlsProvider on demand from Koin, using the ComponentCallbacks given at construction as
 * the source of the Koin instance. The qualifier picks among named definitions, and the parameters
 * function, when present, supplies constructor arguments.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves UrlsProvider from Koin on every call.
class UserProviderLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?
) : Lambda<UrlsProvider>(0), Function0<UrlsProvider> {

    override fun invoke(): UrlsProvider {
        return callbacks.getKoin().get(UrlsProvider::class, qualifier, parameters)
    }

}
