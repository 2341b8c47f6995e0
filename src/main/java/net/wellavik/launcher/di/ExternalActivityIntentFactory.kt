/*
 * Produces an Intent aimed at ExternalActivity, using the scope's Android context. Unlike the
 * legal-terms and privacy-policy factories, it adds no URL extra.
 */
package net.wellavik.launcher.di

import android.content.Intent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

object ExternalActivityIntentFactory : Lambda<Intent>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, Intent> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Intent {
        return Intent(scope.androidContext(), ExternalActivity::class.java)
    }
}
