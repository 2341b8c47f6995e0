/*
 * Registers the launcher's Koin definitions, built from the environment provider passed in. A
 * single entry gives one instance per container, made on first request, while a factory entry
 * gives a new instance on every get. Named entries are found only under the same qualifier string.
 * Most definitions are delegated to definition objects or factories that take endpointsConfig, so
 * changing where endpoints come from means changing what is passed here.
 */
package net.wellavik.launcher.di

import android.content.Context
import android.content.Intent
import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UrlsProviderImpl
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.utils.ContextHelper2
import net.wellavik.launcher.utils.LauncherConfig
import net.mariages.launcher.R
import org.koin.androidx.viewmodel.dsl.viewModel
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.launcher.utils.WebUtils
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The launcher's own definitions: the REST bases other modules read by name, the web utilities, the
 * deep-link tracker (one per app, so the saved link outlives the screen that saved it), the
 * non-fatal error reporter, the main tabs, the web tab and the link router. [sendPostsUrl] and
 * [sendTemplatesUrl] are for the home screen's definitions.
 */
fun launcherModule(
    endpointsConfig: EnvironmentProvider,
    sendPostsUrl: String,
    sendTemplatesUrl: String,
): Module = module {
    single(named("base_url_onboarding"), definition = ApiUrlDefinition(endpointsConfig))
    // A factory, so the vendors base URL is rebuilt from endpointsConfig on each lookup instead of
    // being kept.
    factory(named("base_url_vendors"), definition = ImageUrlDefinition(endpointsConfig))
    single<DeepLinkTracker>(definition = DeepLinkTrackerDefinition)
    // The factory object is created inside the lambda, but because this is a single it runs only
    // once per container.
    single<WebUtils> { LauncherApiClientFactory(endpointsConfig).invoke(this, it) }
    single<NonFatalErrorReporter> { NonFatalErrorReporterFactory(endpointsConfig).invoke(this, it) }
    single { RootViewProvider }
    factory<String>(named("externalActivityIntentExtraUrl")) { ExternalActivityUrlKey.invoke(this, it) }
    // The legal pages that sign-up links to, each opened in a new ExternalActivity intent
    factory<Intent>(named("legalTermsIntent")) { LegalTermsIntentFactory(endpointsConfig).invoke(this, it) }
    factory<Intent>(named("privacyPolicyIntent")) { PrivacyPolicyIntentFactory(endpointsConfig).invoke(this, it) }
    single(definition = LaunchUseCasesDefinition(endpointsConfig))
    // The web tab: its view model, its page bridge and toolbar button, the location it sends the
    // pages, and the link router with its rules
    viewModel(definition = WebViewModelDefinition(endpointsConfig))
    factory(definition = JavascriptInterfaceDefinition)
    factory(definition = JsChatBridgeDefinition)
    factory<NavBarActionHandler>(definition = NavBarItemManagerDefinition)
    single(definition = GalleryManagerDefinition)
    // The vendors URL string is read from resources and resolved through endpointsConfig once, on
    // first request. It therefore needs a Context definition in the container, and later
    // environment changes are not picked up.
    single { WebViewDefinition(get<Context>().getString(R.string.url_vendors).let { endpointsConfig.resolveShortUrl(it).toString() }).invoke(this, it) }
    factory(definition = NavigationDefinition)
    single<ContextHelper2>(definition = ContextHelperDefinition)
    single(definition = NavigationRouterDefinition)
    single { LauncherConfig(endpointsConfig) }
    single<UrlsProvider> { UrlsProviderImpl(barRules = emptyList(), paymentProducts = emptyList()) }
    // Looked up by the deepLinkActivity name, not by type.
    single(named("deepLinkActivity"), definition = DeepLinkActivityClassDefinition)
}
