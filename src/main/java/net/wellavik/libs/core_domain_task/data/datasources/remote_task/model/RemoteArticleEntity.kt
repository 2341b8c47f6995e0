/*
 * Gson model of an article. The JSON key imageURL fills imageUrl, and any field may be null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName

data class RemoteArticleEntity(
    val title: String?,
    val category: String?,
    @SerializedName("imageURL") val imageUrl: String?,
    val link: String?
)
