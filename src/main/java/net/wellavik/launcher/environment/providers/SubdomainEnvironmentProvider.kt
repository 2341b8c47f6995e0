/*
 * Implements the environment provider for one deployment by joining the subdomains given at
 * construction with a fixed web domain. Host getters build subdomain.domain strings. Every member
 * from getMobileBaseUrl through isOwnDomainUrl delegates to EnvironmentProviderDefaults with this
 * instance, so they all reuse these hosts. resolveShortUrl rewrites a short link so that it points
 * at the configured web subdomain.
 */
package net.wellavik.launcher.environment.providers

import android.content.Context
import android.net.Uri
import net.wellavik.launcher.environment.ApiComponent
import net.wellavik.launcher.environment.providers.EnvironmentProvider.EnvironmentProviderDefaults

class SubdomainEnvironmentProvider(
    private val mobileSubdomain: String,
    private val webSubdomain: String,
    private val apiSubdomain: String,
    private val bpApiSubdomain: String,
    private val context: Context,
    private val customScheme: Int
) : EnvironmentProvider {

    /**
     * customScheme is a string resource ID, and it is resolved through the Context on each call.
     */
    override fun getCustomScheme(): String {
        return context.getString(customScheme)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val mobileSubdomain_: String
        get() = mobileSubdomain

    override fun getWebSubdomain(): String {
        return webSubdomain
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getApiSubdomain(): String {
        return apiSubdomain
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val bpApiSubdomain_: String
        get() = bpApiSubdomain

    /**
     * All hosts share this fixed domain, and only the first label varies.
     */
    override val webDomain: String
        get() = "weddingsite.example"

    override val mobileHost: String get() {
        return "$mobileSubdomain_.$webDomain"
    }

    override val webHost: String get() {
        return "$webSubdomain.$webDomain"
    }

    override fun getApiHost(): String {
        return "$apiSubdomain.$webDomain"
    }

    override fun getBpApiHost(): String {
        return "$bpApiSubdomain_.$webDomain"
    }

    override fun getMobileBaseUrl(): String = EnvironmentProviderDefaults.getMobileBaseUrl(this)
    override val webBaseUrl: String get() = EnvironmentProviderDefaults.getWebBaseUrl(this)
    override fun getBpApiBaseUrl(): String = EnvironmentProviderDefaults.getBpApiBaseUrl(this)
    override fun getSignupUrl(): String = EnvironmentProviderDefaults.getSignupUrl(this)
    override fun getLoginUrl(): String = EnvironmentProviderDefaults.getLoginUrl(this)
    override val coreUrl: String get() = EnvironmentProviderDefaults.getCoreUrl(this)
    override fun getToolsUrl(): String = EnvironmentProviderDefaults.getToolsUrl(this)
    override fun getUserUrl(): String = EnvironmentProviderDefaults.getUserUrl(this)
    override val appUsersUrl: String get() = EnvironmentProviderDefaults.getAppUsersUrl(this)
    override fun getServiceVersions(): HashMap<ApiComponent, String> = EnvironmentProviderDefaults.getServiceVersions(this)
    override fun getNativeVendorsVersion(shouldUseHscV2: Boolean): String = EnvironmentProviderDefaults.getNativeVendorsVersion(this, shouldUseHscV2)
    override val nativeHomeVersion: String get() = EnvironmentProviderDefaults.getNativeHomeVersion(this)
    override val nativeOnboardingVersion: String get() = EnvironmentProviderDefaults.getNativeOnboardingVersion(this)
    override fun getNativeVendorsHscV2Version(): String = EnvironmentProviderDefaults.getNativeVendorsHscV2Version(this)
    override fun getNativeChecklistVersion(): String = EnvironmentProviderDefaults.getNativeChecklistVersion(this)
    override fun getNativeInboxVersion(): String = EnvironmentProviderDefaults.getNativeInboxVersion(this)
    override fun getPusherVersion(): String = EnvironmentProviderDefaults.getPusherVersion(this)
    override val nativeChatVersion: String get() = EnvironmentProviderDefaults.getNativeChatVersion(this)
    override fun isOwnDomainUrl(urlString: String?): Boolean = EnvironmentProviderDefaults.isOwnDomainUrl(this, urlString)

    override fun resolveShortUrl(shortUrl: String): Uri {
        val url = Uri.parse("https://$shortUrl")
        var result: Uri? = null
        if (url.host?.startsWith("www") == true) result = Uri.parse("https://$shortUrl".replace("www", webSubdomain))
        if (result == null) {
            val splitHost = url.host?.substringBefore(".")
            result = if (hasCustomWebSubdomain()) Uri.parse("https://$shortUrl".replace("$splitHost.", "$splitHost$webSubdomain."))
            else Uri.parse("https://$shortUrl")
        }
        return result
    }

    fun hasCustomWebSubdomain(): Boolean = EnvironmentProviderDefaults.hasCustomWebSubdomain(this)
}
