/*
 * Defines the hosts, base URLs, endpoint URLs and API component versions the app needs for one
 * deployment, plus helpers that build them. EnvironmentProviderDefaults holds shared
 * implementations that take the provider as a parameter and call back into its members. An
 * implementation can therefore supply a few host names and delegate the rest, and a changed host
 * flows into every derived URL. Version getters look up one entry in the table returned by
 * getServiceVersions.
 */
package net.wellavik.launcher.environment.providers

import android.net.Uri
import net.wellavik.launcher.environment.ApiComponent

interface EnvironmentProvider {

    fun getCustomScheme(): String

    fun getWebSubdomain(): String
    val nativeHomeVersion: String
    val webDomain: String
    val mobileHost: String
    val webHost: String
    fun getApiHost(): String
    fun getBpApiHost(): String

    fun getMobileBaseUrl(): String
    val webBaseUrl: String
    fun getBpApiBaseUrl(): String

    //WEB URLs
    fun getSignupUrl(): String
    fun getLoginUrl(): String

    //Rest API URLs
    val coreUrl: String
    val appUsersUrl: String
    fun getToolsUrl(): String
    fun getUserUrl(): String

    //Components versions
    fun getServiceVersions(): HashMap<ApiComponent, String>
    fun getNativeVendorsVersion(shouldUseHscV2: Boolean): String
    val nativeOnboardingVersion: String
    val nativeChatVersion: String
    fun getPusherVersion(): String
    fun getNativeChecklistVersion(): String
    fun getNativeInboxVersion(): String
    fun getNativeVendorsHscV2Version(): String

    fun isOwnDomainUrl(url: String?): Boolean
    fun resolveShortUrl(shortUrl: String): Uri

    /**
     * The helpers hold no state. Those that depend on the provider read it through env, so
     * overriding a provider member changes what they derive from it.
     */
    object EnvironmentProviderDefaults {

        fun getMobileBaseUrl(env: EnvironmentProvider): String {
            return "https://${env.mobileHost}"
        }

        fun getWebBaseUrl(env: EnvironmentProvider): String {
            return "https://${env.webHost}"
        }

        fun getBpApiBaseUrl(env: EnvironmentProvider): String {
            return "https://${env.getBpApiHost()}"
        }

        fun getSignupUrl(env: EnvironmentProvider): String {
            return "${env.webBaseUrl}/users-signup.php?r=${env.webBaseUrl}/app-loginresult.php"
        }

        fun getLoginUrl(env: EnvironmentProvider): String {
            return "${env.webBaseUrl}/users-login.php?r=${env.webBaseUrl}/app-loginresult.php"
        }

        fun getCoreUrl(env: EnvironmentProvider): String {
            return "${env.getBpApiBaseUrl()}/core"
        }

        fun getToolsUrl(env: EnvironmentProvider): String {
            return "${env.getBpApiBaseUrl()}/tools"
        }

        fun getUserUrl(env: EnvironmentProvider): String {
            return "${env.getBpApiBaseUrl()}/user"
        }

        fun getAppUsersUrl(env: EnvironmentProvider): String {
            // Unlike the core, tools and user URLs, this one is built on the API host, not on the
            // BP API base URL.
            return "https://${env.getApiHost()}/app_users"
        }

        /**
         * Returns a new HashMap on each call, so a caller that changes the returned map does not
         * affect later lookups.
         */
        fun getServiceVersions(env: EnvironmentProvider): HashMap<ApiComponent, String> {
            return hashMapOf(
                ApiComponent.CORE to "2.5",
                ApiComponent.PUSHER to "2.5",
                ApiComponent.NATIVE_ONBOARDING to "2.5",
                ApiComponent.NATIVE_VENDORS to "v8",
                ApiComponent.NATIVE_VENDORS_HSC_V2 to "v9",
                ApiComponent.NATIVE_CHAT to "v3",
                ApiComponent.NATIVE_HOME to "v8",
                ApiComponent.NATIVE_CHECKLIST to "v1",
                ApiComponent.NATIVE_INBOX to "v1"
            )
        }

        fun getNativeChecklistVersion(env: EnvironmentProvider): String {
            // This version getter and those below fall back to an empty string when
            // getServiceVersions has no entry for the component.
            return env.getServiceVersions()[ApiComponent.NATIVE_CHECKLIST] ?: ""
        }

        fun getNativeInboxVersion(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.NATIVE_INBOX] ?: ""
        }

        /**
         * The flag picks the component before the lookup: true reads NATIVE_VENDORS_HSC_V2 (v9 in
         * the default table), and false reads NATIVE_VENDORS (v8).
         */
        fun getNativeVendorsVersion(env: EnvironmentProvider, shouldUseHscV2: Boolean): String =
            env.getServiceVersions()[if (shouldUseHscV2) {
                ApiComponent.NATIVE_VENDORS_HSC_V2
            } else {
                ApiComponent.NATIVE_VENDORS
            }] ?: ""

        fun getNativeHomeVersion(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.NATIVE_HOME] ?: ""
        }

        fun getNativeOnboardingVersion(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.NATIVE_ONBOARDING] ?: ""
        }

        fun getPusherVersion(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.PUSHER] ?: ""
        }

        fun getNativeChatVersion(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.NATIVE_CHAT] ?: ""
        }

        fun getNativeVendorsHscV2Version(env: EnvironmentProvider): String {
            return env.getServiceVersions()[ApiComponent.NATIVE_VENDORS_HSC_V2] ?: ""
        }

        fun isOwnDomainUrl(env: EnvironmentProvider, urlString: String?): Boolean {
            if (urlString == null) return false
            val host = Uri.parse(urlString).host
                ?: Uri.parse("https://$urlString").host
                ?: return false
            return host.equals(env.webDomain, ignoreCase = true) ||
                host.endsWith(".${env.webDomain}", ignoreCase = true)
        }

        fun hasCustomWebSubdomain(env: EnvironmentProvider): Boolean {
            // The comparison is exact and case-sensitive, so any web subdomain other than www
            // counts as custom.
            return env.getWebSubdomain() != "www"
        }
    }
}
