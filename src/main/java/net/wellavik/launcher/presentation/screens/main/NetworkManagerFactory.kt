package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libraries.android.network.NetworkManager

/**
 * Each invoke repeats the lookup, so nothing is held between calls. Qualifier and parameters pass
 * through unchanged.
 */
class NetworkManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> NetworkManager {
    // Resolves the dependency through Koin
    override fun invoke(): NetworkManager =
        org.koin.android.ext.android.a.a(callbacks).c().e(NetworkManager::class, qualifier, parameters)
}
