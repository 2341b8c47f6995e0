/*
 * Wraps a Koin lookup of NotificationHelper in a no-argument function. It keeps the
 * ComponentCallbacks that supplies the Koin instance, together with the qualifier and optional
 * parameter factory passed to each get.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.planner.ui.views.notification.NotificationHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves NotificationHelper from Koin on every call.
class NotificationProviderLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?
) : Lambda<NotificationHelper>(0), Function0<NotificationHelper> {

    override fun invoke(): NotificationHelper {
        // Whether this returns a shared or a new instance depends on how NotificationHelper is
        // declared in the Koin module.
        return callbacks.getKoin().get(
                NotificationHelper::class,
                qualifier, parameters)
    }

}
