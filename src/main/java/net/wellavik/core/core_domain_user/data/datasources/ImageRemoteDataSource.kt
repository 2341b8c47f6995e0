/*
 * Suspending contract for uploading one image file together with a type string and an id string.
 */
package net.wellavik.core.core_domain_user.data.datasources

import java.io.File
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse

interface ImageRemoteDataSource {
    suspend fun uploadImage(file: File, type: String, id: String): RemoteWebImageUploadResponse
}
