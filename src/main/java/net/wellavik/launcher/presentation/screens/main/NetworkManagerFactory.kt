/*
 * Resolves a NetworkManager from Koin whenever invoked, reaching the container through the given
 * ComponentCallbacks. It forwards the nullable qualifier and parameters as they are and caches
 * nothing.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.libraries.android.network.NetworkManager

class NetworkManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> NetworkManager {
    // Resolves the dependency through Koin
    override fun invoke(): NetworkManager =
        callbacks.getKoin().get(NetworkManager::class, qualifier, parameters)
}
