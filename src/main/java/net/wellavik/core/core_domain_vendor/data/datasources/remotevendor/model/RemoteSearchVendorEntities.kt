/*
 * Reply models of the team and core vendor APIs. Every field is nullable, since a reply may omit
 * any of them.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

data class RemoteSearchVendorResponseEntity(val items: List<RemoteSearchVendorItemEntity>?, val link: RemoteLinkEntity?)

data class RemoteSearchVendorItemEntity(val companyId: String?, val name: String?, val location: String?)

data class RemoteSearchVendorAddedEntity(val url: String?)

data class RemoteLinkEntity(val title: String?, val url: String?)

/**
 * The categoryId is an Int here, while the search and add calls take it as a String.
 */
data class RemoteVendorCategoryEntity(val categoryId: Int?, val title: String?, val iconName: String?)
