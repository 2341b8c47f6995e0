/*
 * Returns a fresh LauncherUtils from its no-argument constructor each time it is invoked, leaving
 * the given scope and parameters unused.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.utils.LauncherUtils
import org.koin.core.scope.Scope

object LauncherUtilsFactory : Lambda<LauncherUtils>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, LauncherUtils> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): LauncherUtils {
        return LauncherUtils()
    }
}
