/*
 * Each call gets AppPreferences explicitly from the Koin root scope reachable through the
 * component callbacks. The optional qualifier and parameters are forwarded to select the
 * definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import net.wellavik.launcher.utils.AppPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MainActivityUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<AppPreferences> {

    override fun invoke(): AppPreferences = callbacks.getKoin().rootScope.get(AppPreferences::class, qualifier, parameters)
}
