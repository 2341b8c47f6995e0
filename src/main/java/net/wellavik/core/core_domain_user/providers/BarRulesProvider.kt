/*
 * A stateless object used only as a namespace for the bar rule type that UrlsProvider returns.
 */
package net.wellavik.core.core_domain_user.providers

object BarRulesProvider {
    /**
     * The bars of the pages under [path]: [visibility] and [lock] each name the bars ("top",
     * "bottom", "both" or "none") that are shown and that stay put while the page scrolls.
     */
    data class BarRule(val path: String, val visibility: String, val lock: String)
}
