/*
 * A source of bar rules and payment paths. The implementation hands back the same list instances
 * it was constructed with on every call, never copies.
 */
package net.wellavik.core.core_domain_user.providers

/**
 * The site paths the app treats apart: which bars each path shows ([getBarRules]) and which paths
 * are payment pages ([getPaymentProducts]).
 */
interface UrlsProvider {
    fun getBarRules(): List<BarRulesProvider.BarRule>
    fun getPaymentProducts(): List<UrlRules.PaymentProduct>
}

/** A provider over fixed lists. */
class UrlsProviderImpl(
    private val barRules: List<BarRulesProvider.BarRule>,
    private val paymentProducts: List<UrlRules.PaymentProduct>,
) : UrlsProvider {
    override fun getBarRules() = barRules
    override fun getPaymentProducts() = paymentProducts
}
