package net.wellavik.core.core_domain_vendor.domain.inputs

/** What the directory filters are asked for; shouldTrack asks the backend to count the visit. */
data class VendorFilterInput(
    val categoryId: String?,
    val vendorId: String?,
    val price: String?,
    val city: String?,
    val locale: String?,
    val trackingId: String?,
    val shouldTrack: Boolean?
)
