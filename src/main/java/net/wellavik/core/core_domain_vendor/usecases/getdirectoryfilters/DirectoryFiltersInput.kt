package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters

/** What the filters are asked for; shouldTrack asks the backend to count the visit. */
data class DirectoryFiltersInput(
    val categoryId: String?,
    val vendorId: String?,
    val price: String?,
    val city: String?,
    val locale: String?,
    val trackingId: String?,
    val shouldTrack: Boolean
)
