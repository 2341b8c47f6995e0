/*
 * Lets a no-argument function supply LauncherUtils. The stored ComponentCallbacks yields the Koin
 * instance, and the stored qualifier and parameter factory go to its get, where a null qualifier
 * selects the unqualified definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.utils.LauncherUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves LauncherUtils from Koin on every call.
class LauncherUtilsLookup(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: Function0<ParametersHolder>?
) : Lambda<LauncherUtils>(0), Function0<LauncherUtils> {

    override fun invoke(): LauncherUtils {
        // If Koin has no matching definition, get throws rather than returning null.
        return callbacks.getKoin().get(LauncherUtils::class, qualifier, parameters)
    }

}
