/*
 * Each call gets the Pusher instance from the Koin container reachable through the component
 * callbacks. The optional qualifier and parameters are forwarded to pick the definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.libs.lib_pusher.Pusher
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PusherProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<Pusher> {

    override fun invoke(): Pusher = callbacks.getKoin().get(Pusher::class, qualifier, parameters)
}
