/*
 * Provides TrackingApi as a no-argument function backed by Koin. Each invocation asks the Koin
 * instance of the held ComponentCallbacks for a TrackingApi, forwarding the held qualifier and
 * parameters; no reference is kept here.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves TrackingApi from Koin on every call.
class TrackingProviderLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?,
) : Lambda<TrackingApi>(0), Function0<TrackingApi> {

    override fun invoke(): TrackingApi {
        return callbacks.getKoin().get(TrackingApi::class, qualifier, parameters)
    }

}
