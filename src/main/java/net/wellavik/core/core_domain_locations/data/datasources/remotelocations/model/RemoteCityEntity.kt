/*
 * A remote city record: id, description text and an optional region.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

data class RemoteCityEntity(val id: String, val desc: String, val region: String?)
