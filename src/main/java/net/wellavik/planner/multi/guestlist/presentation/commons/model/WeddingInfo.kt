package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** The couple's details that an online invitation shows. */
data class WeddingInfo(
    val userName: String = "",
    val partnerName: String = "",
    val location: String = "",
    val vendorId: Int? = null,
    val date: Long? = null,
    val website: WeddingWebsite? = null
)
