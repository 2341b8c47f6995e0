/*
 * Supplies WebUtils through Koin as a no-argument function, so callers can defer the lookup. The
 * ComponentCallbacks provides the Koin instance, and the qualifier and parameter factory, either
 * of which may be null, are passed on unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.utils.WebUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves WebUtils from Koin on every call.
class ServiceLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?
) : Lambda<WebUtils>(0), Function0<WebUtils> {

    override fun invoke(): WebUtils {
        return callbacks.getKoin().get(WebUtils::class, qualifier, parameters)
    }
}
