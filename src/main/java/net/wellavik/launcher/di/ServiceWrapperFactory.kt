/*
 * Wraps a LauncherConfig resolved from the Koin scope in a new ServiceWrapper on each invocation.
 * The parameters holder is unused, and the call fails if no LauncherConfig is defined.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.utils.LauncherConfig
import net.wellavik.launcher.utils.ServiceWrapper
import org.koin.core.scope.Scope

object ServiceWrapperFactory : Lambda<ServiceWrapper>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, ServiceWrapper> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): ServiceWrapper {
        return ServiceWrapper(scope.get(LauncherConfig::class, null, null))
    }
}
