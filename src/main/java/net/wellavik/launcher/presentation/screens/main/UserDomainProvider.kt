/*
 * Each call gets a UserProvider from the Koin container reachable through the given component
 * callbacks. The optional qualifier and parameters are forwarded to choose the definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.core.core_domain_user.providers.UserProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class UserDomainProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<UserProvider> {

    override fun invoke(): UserProvider = callbacks.getKoin().get(UserProvider::class, qualifier, parameters)
}
