/*
 * Retrofit multipart endpoint for images, declared as a suspend function so it is called from a
 * coroutine.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/** The image uploader of the web pages: the text parts say where the image goes. */
interface ImageUploadService {

    /**
     * Each map key names one text part. Retrofit skips a null file part, so a request can carry
     * the text parts alone.
     */
    @Multipart
    @POST("images/upload")
    suspend fun uploadImage(
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part?
    ): RemoteWebImageUploadResponse
}
