/*
 * Builds a NonFatalErrorReporter from the EnvironmentProvider captured at construction and a
 * FeatureFlags resolved from the Koin scope on each call. Parameters are ignored, so every
 * reporter from one factory shares that single provider.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import org.koin.core.scope.Scope

class NonFatalErrorReporterFactory(
    private val environmentProvider: EnvironmentProvider
) : Lambda<NonFatalErrorReporter>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, NonFatalErrorReporter> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): NonFatalErrorReporter {
        return NonFatalErrorReporter(environmentProvider, scope.get(FeatureFlags::class, null, null))
    }
}
