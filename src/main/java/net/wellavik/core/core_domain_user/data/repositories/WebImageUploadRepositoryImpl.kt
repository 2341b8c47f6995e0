/*
 * Uploads a user's image file into a named folder through the remote data source and returns a
 * domain response, translating the remote payload through the Converter interface.
 */
package net.wellavik.core.core_domain_user.data.repositories

import java.io.File
import net.wellavik.core.core_domain_user.data.datasources.ImageRemoteDataSource
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse
import net.wellavik.core.core_domain_user.domain.repositories.WebImageRepository
import net.wellavik.libraries.base.interfaces.Converter

internal class WebImageUploadRepositoryImpl(
    private val remoteDS: ImageRemoteDataSource,
) : WebImageRepository, Converter {

    override suspend fun uploadImage(
        file: File,
        userId: String,
        folder: String,
    ): WebImageUploadResponse {
        val response: RemoteWebImageUploadResponse = remoteDS.uploadImage(file, userId, folder)
        // Failures from the data source propagate unchanged, so only a successful remote response
        // reaches the conversion.
        return response.convert(WebImageUploadResponse::class)
    }
}
