package net.wellavik.core.core_domain_locations.domain.entities

/** A city with its [region] (state or province). */
data class CityEntity(val id: String, val desc: String, val region: String?)
