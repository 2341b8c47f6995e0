/*
 * Uploads an image file as a multipart request, pairing the file with text parts for its type and
 * id, and returns the server's upload response.
 */
package net.wellavik.core.core_domain_user.data.datasources

import java.io.File

import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import net.wellavik.core.core_domain_user.data.services.ImageUploadService

import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.interfaces.RequestPartFactory

class WebImageRemoteDataSource(
        private val httpClient: HttpClient,
        private val apiUrl: String
) : ImageRemoteDataSource, RequestPartFactory {

    override suspend fun uploadImage(file: File, type: String, id: String): RemoteWebImageUploadResponse =
            imageService.uploadImage(
                    mapOf(
                            "type" to type.textBody(),
                            "id" to id.textBody()
                    ),
                    file.filePart(key = "Filedata", filename = "image.jpg")
            )

    /**
     * This is a getter rather than a stored value, so createService is called again on every
     * upload instead of once at construction.
     */
    private val imageService get() = httpClient.createService(ImageUploadService::class.java, apiUrl)
}
