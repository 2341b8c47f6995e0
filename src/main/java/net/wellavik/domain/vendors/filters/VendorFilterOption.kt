package net.wellavik.domain.vendors.filters

/** A choice of a vendor filter: the request parameter [key] it sets to [value], its label and how many vendors match it. */
data class VendorFilterOption(val key: String, val value: Any, val title: String?, val count: Int? = null)

/** A titled set of choices, e.g. a category's sectors. */
data class VendorFilterSection(val title: String?, val options: List<VendorFilterOption>)
