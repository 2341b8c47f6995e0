/*
 * Builds the Koin module that binds the subdomain-based environment provider and the Remote Config
 * feature flags to their interfaces.
 */
package net.wellavik.launcher.environment.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.interfaces.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.environment.providers.SubdomainEnvironmentProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun environmentModule(
    mobileWebSubdomain: String,
    webSubdomain: String,
    apiSubdomain: String,
    nativeApiSubdomain: String,
    customSchemeResId: Int
): Module {
    return module {
        // Koin keeps one provider per container. androidContext() needs the Android context to be
        // registered when Koin starts, and customSchemeResId must name a string resource.
        single {
            SubdomainEnvironmentProvider(
                mobileWebSubdomain,
                webSubdomain,
                apiSubdomain,
                nativeApiSubdomain,
                androidContext(),
                customSchemeResId
            )
        }.bind(EnvironmentProvider::class)

        // factory builds a new wrapper on each injection, but every one wraps the same default
        // FirebaseRemoteConfig instance.
        factory { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) }.bind(FeatureFlags::class)
    }
}
