/*
 * Holds one optional slot for each banner kind, each a nested RemoteBannerTypeEntity type that
 * stays null when absent from the JSON.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

data class RemoteBannerEntity(
    val generic: RemoteBannerTypeEntity.Generic?,
    val accommodation: RemoteBannerTypeEntity.Accommodation?,
    val website: RemoteBannerTypeEntity.Website?,
    val button: RemoteBannerTypeEntity.Button?,
    val deals: RemoteBannerTypeEntity.Deals?
)
