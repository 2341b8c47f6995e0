/*
 * Each call gets the OAuth CallbackManager from the Koin container reachable through the given
 * component callbacks. The optional qualifier and parameters are passed along so the matching
 * definition is chosen.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class OAuthCallbackProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<CallbackManager> {

    override fun invoke(): CallbackManager = callbacks.getKoin().get(CallbackManager::class, qualifier, parameters)
}
