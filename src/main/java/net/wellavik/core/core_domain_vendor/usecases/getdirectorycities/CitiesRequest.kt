package net.wellavik.core.core_domain_vendor.usecases.getdirectorycities

/** The cities of country [countryId] whose name matches [cityName], asked for by user [userId]. */
data class CitiesRequest(val countryId: Int, val cityName: String?, val userId: String?)
