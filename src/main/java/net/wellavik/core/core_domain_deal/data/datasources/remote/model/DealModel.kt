package net.wellavik.core.core_domain_deal.data.datasources.remote.model

/**
 * The deals offered to the couple, as `GET tools/main/deals` answers inside its `response` envelope.
 */
data class DealModel(val deals: List<Deal>) {
    data class Deal(val dealId: Int, val title: String, val optedIn: Boolean)
}
