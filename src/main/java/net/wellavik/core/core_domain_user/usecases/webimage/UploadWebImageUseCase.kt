/*
 * A contract for uploading a file picked on a web page, with the response shape chosen by the
 * caller through webImageUpload.
 */
package net.wellavik.core.core_domain_user.usecases.webimage

import java.io.File
import kotlin.reflect.KClass

interface UploadWebImageUseCase {
    /**
     * Uploads the image for the web page's uploader of [uploaderType]; [callbackName] is the page's
     * JavaScript callback. Throws an ErrorResponse on failure.
     */
    suspend fun <T : Any> upload(file: File, uploaderType: String, callbackName: String, webImageUpload: KClass<T>): T
}
