/*
 * A stateless namespace for the payment page type that UrlsProvider returns.
 */
package net.wellavik.core.core_domain_user.providers

object UrlRules {
    /** A payment page: every page under [path] of the site. */
    data class PaymentProduct(val path: String)
}
