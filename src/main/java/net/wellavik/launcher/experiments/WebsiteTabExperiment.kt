package net.wellavik.launcher.experiments

import android.net.Uri
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.runBlocking

interface WebsiteTabExperiment {

    fun isAccessible(experimentValue: Int): Boolean

    fun isWebsiteUrl(
        experimentValue: Int,
        urlStr: String?,
    ): Boolean {
        // A null urlStr makes Uri.parse throw, so a null or unparseable URL, or a failed flag
        // lookup, ends in the catch and yields false.
        return try {
            val parsedUrl = Uri.parse(urlStr)
            isWebsiteFlagEnabled() &&
                isWebsiteNavTabEnabled() &&
                isAccessible(experimentValue) &&
                (
                    (WebsiteRoute.WebsiteTemplates.shared && WebsiteRoute.WebsiteTemplates.path == parsedUrl.path) ||
                        (WebsiteRoute.WebsiteWizard.shared && WebsiteRoute.WebsiteWizard.path == parsedUrl.path) ||
                        (WebsiteRoute.WebsitesHtml.shared && WebsiteRoute.WebsitesHtml.path == parsedUrl.path)
                    )
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Determines if the provided [url] corresponds to the Website Wizard.
     * Requires both website flags to be enabled, [isAccessible] to be true for [experimentValue], and the URL path
     * to match an auth-required WebsiteRoute.WebsiteTemplates or WebsiteRoute.WebsiteWizard.
     *
     * @param url the URL to evaluate.
     * @return `true` if the URL corresponds to the website wizard route, `false` otherwise.
     */
    fun isWebsiteWizardUrl(
        experimentValue: Int,
        url: String,
    ): Boolean {
        return try {
            val parsedUrl = Uri.parse(url)
            // WebsitesHtml can never match here because its authRequired is false.
            isWebsiteFlagEnabled() &&
                isWebsiteNavTabEnabled() &&
                isAccessible(experimentValue) &&
                (
                    (WebsiteRoute.WebsiteTemplates.authRequired && WebsiteRoute.WebsiteTemplates.path == parsedUrl.path) ||
                        (WebsiteRoute.WebsiteWizard.authRequired && WebsiteRoute.WebsiteWizard.path == parsedUrl.path)
                    )
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Determines whether the experiment variant corresponds to a secondary variant.
     *
     * @return `true` if this experiment value corresponds to a secondary variant, `false` otherwise.
     */
    fun isSecondaryVariant(experimentValue: Int): Boolean {
        // Only the value 2 counts; every other value is non-secondary.
        return experimentValue == 2
    }

    companion object : KoinComponent {

        /**
         * Both flags are read once and cached for the process, so later flag changes are not seen.
         */
        private val websiteFlag: Lazy<Boolean> = lazy { getKoin().get<FeatureFlags>().isWebsiteFeatureEnabled() }
        private val navTabFlag: Lazy<Boolean> = lazy {
            // runBlocking blocks whichever thread reads the value first.
            runBlocking { getKoin().get<NavigationFeatureToggle>().isEnabled() }
        }

        fun isWebsiteFlagEnabled(): Boolean = websiteFlag.value

        fun isWebsiteNavTabEnabled(): Boolean = navTabFlag.value
    }

    /**
     * Website and WebsiteCreate are neither shared nor authRequired, so neither check above
     * matches them.
     */
    enum class WebsiteRoute(val path: String, val authRequired: Boolean, val shared: Boolean) {
        Website("/website/", false, false),
        WebsiteCreate("/tools/website-wizard-create", false, false),
        WebsiteTemplates("/wedding-websites/templates", true, true),
        WebsiteWizard("/tools/website-wizard", true, true),
        WebsitesHtml("/wedding-websites.html", false, true),
    }
}
