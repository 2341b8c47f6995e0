package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors

/** A directory page given as a URL: its path (relative to the vendors API), query string and page size. */
data class VendorDirectoryInput(val pageSize: Int?, val path: String, val query: String?)
