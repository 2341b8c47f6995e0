/*
 * Creates an ExternalActivity Intent whose URL extra points to the privacy policy. The extra uses
 * the same key and base URL as the legal-terms factory but takes its path from a different string
 * resource.
 */
package net.wellavik.launcher.di

import android.content.Intent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.mariages.launcher.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

class PrivacyPolicyIntentFactory(
    private val environmentProvider: EnvironmentProvider
) : Lambda<Intent>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, Intent> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Intent {
        val intent = Intent(scope.androidContext(), ExternalActivity::class.java)
        // The provider's base URL and the resource path are joined with no separator or check:
        // base "x" and path "/p" give "x/p". An empty resource therefore leaves just the base URL.
        intent.putExtra(
            "ExternalActivity\$Url",
            environmentProvider.webBaseUrl + scope.androidContext().getString(R.string.legal_privacy_path)
        )
        return intent
    }
}
