/*
 * A remote country record holding only an id and description text.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

data class RemoteCountryEntity(val id: String, val desc: String)
