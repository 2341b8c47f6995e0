/*
 * Supplies through Koin the fixed extra key that the legal-terms and privacy-policy factories also
 * write literally into their intents.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

object ExternalActivityUrlKey : Lambda<String>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, String> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): String {
        return "ExternalActivity\$Url"
    }
}
