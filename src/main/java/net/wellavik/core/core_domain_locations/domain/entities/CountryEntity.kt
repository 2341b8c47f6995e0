/*
 * A domain country holding just an id and its description text.
 */
package net.wellavik.core.core_domain_locations.domain.entities

data class CountryEntity(val id: String, val desc: String)
