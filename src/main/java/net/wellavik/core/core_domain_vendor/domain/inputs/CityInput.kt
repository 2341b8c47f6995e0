package net.wellavik.core.core_domain_vendor.domain.inputs

/** The cities of a country whose name matches [cityName], for the user [userId]. */
data class CityInput(val countryId: Int, val cityName: String?, val userId: String?)
