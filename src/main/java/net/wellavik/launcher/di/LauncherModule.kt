package net.wellavik.launcher.di

import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.launcher.utils.WebUtils
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The launcher's own definitions: the REST bases other modules read by name, the web utilities, the
 * deep-link tracker (one per app, so the saved link outlives the screen that saved it) and the
 * non-fatal error reporter. [sendPostsUrl] and [sendTemplatesUrl] are for the home screen's
 * definitions.
 */
fun launcherModule(
    endpointsConfig: EnvironmentProvider,
    sendPostsUrl: String,
    sendTemplatesUrl: String,
): Module = module {
    single(named("base_url_onboarding"), definition = ApiUrlDefinition(endpointsConfig))
    factory(named("base_url_vendors"), definition = ImageUrlDefinition(endpointsConfig))
    single<DeepLinkTracker>(definition = DeepLinkTrackerDefinition)
    single<WebUtils> { LauncherApiClientFactory(endpointsConfig).invoke(this, it) }
    single<NonFatalErrorReporter> { NonFatalErrorReporterFactory(endpointsConfig).invoke(this, it) }
    single { RootViewProvider }
    factory<String>(named("externalActivityIntentExtraUrl")) { ExternalActivityUrlKey.invoke(this, it) }
}
