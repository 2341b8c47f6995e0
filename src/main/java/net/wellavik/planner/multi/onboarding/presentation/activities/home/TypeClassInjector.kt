/*
 * Resolves whatever Koin holds under the Class type from the component's container, passing the
 * optional qualifier and parameter supplier.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class TypeClassInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoin()
        .get(Class::class, qualifier, parameters)
}
