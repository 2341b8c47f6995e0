/*
 * Holds a vendor category's numeric id and title, both optional and defaulting to null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.vendor

data class RemoteVendorCategoryEntity(
    val id: Int? = null,
    val title: String? = null
)
