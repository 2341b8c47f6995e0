/*
 * Uploads an image file with a user id and description through WebImageRepository, converts the
 * reply into the requested type, and rethrows any failure as an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.webimage

import java.io.File

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_user.domain.repositories.WebImageRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

class UploadWebImageUseCaseImpl(private val repository: WebImageRepository) : UploadWebImageUseCase, Converter {
    override suspend fun <T : Any> upload(file: File, userId: String, description: String, clazz: KClass<T>): T =
        try {
            // convert runs inside the try, so a conversion failure is wrapped like an upload
            // failure.
            repository.uploadImage(file, userId, description).convert(clazz)
        } catch (throwable: Throwable) {
            throw throwable.toErrorResponse()
        }

    private fun Throwable.toErrorResponse() = if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
