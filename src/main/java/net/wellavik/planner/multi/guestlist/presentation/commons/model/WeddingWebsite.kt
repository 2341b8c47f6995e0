package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** The couple's wedding website. */
data class WeddingWebsite(
    val userName: String,
    val partnerName: String? = null,
    val weddingDate: Long,
    val couplePath: String? = null,
    val url: String? = null
)
