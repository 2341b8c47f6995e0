/*
 * Creates a new LauncherHelper with no arguments on each resolution; neither the scope nor the
 * parameters holder is used.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.utils.LauncherHelper
import org.koin.core.scope.Scope

object LauncherHelperFactory : Lambda<LauncherHelper>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, LauncherHelper> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): LauncherHelper {
        return LauncherHelper()
    }
}
