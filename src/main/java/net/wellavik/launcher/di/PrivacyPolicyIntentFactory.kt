package net.wellavik.launcher.di

import android.content.Intent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.mariages.launcher.R
import org.koin.android.ext.koin.b
import org.koin.core.scope.Scope

/**
 * Builds a new ExternalActivity intent on every call and ignores the parameters argument.
 */
class PrivacyPolicyIntentFactory(
    private val environmentProvider: EnvironmentProvider
) : Lambda<Intent>(2),
    Function2<Scope, org.koin.core.parameter.a, Intent> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.a): Intent {
        val intent = Intent(b.a(scope), ExternalActivity::class.java)
        // Plain concatenation adds no separator, so the base URL or the path resource must supply
        // the slash.
        intent.putExtra(
            "ExternalActivity\$Url",
            environmentProvider.webBaseUrl + b.a(scope).getString(R.string.legal_privacy_path)
        )
        return intent
    }
}
