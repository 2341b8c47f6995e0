/*
 * Uploads a file through the attachment repository and turns each emitted progress item into a
 * Result of the caller's type. Stream errors become Unexpected failures before the map step, so
 * the Observable emits a failure instead of ending with an error. Success items keep their percent
 * and convert the entity with convert from Converter. If the conversion throws, only that item
 * becomes a failure.
 */
package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import io.reactivex.Observable
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class AttachmentUploaderImpl(private val attachmentRepository: AttachmentRepository) :
    AttachmentUploader, Converter {

    override fun <T : Any> uploadAttachment(
        id: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>> =
        attachmentRepository.uploadAttachment(id, attachment)
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map {
                // A null result stays null and is not converted. Failures from the repository and
                // from onErrorReturn both go through mapError.
                when (it) {
                    is Failure -> Failure(it.error.mapError())
                    is Success -> try {
                        //Converts the attachment entity to the desired type
                        Success(
                            Progression(
                                it.value.percent,
                                it.value.result?.convert(type)
                            )
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e).mapError())
                    }
                }
            }

    /**
     * BadRequest maps to the attachment-specific response, NoInternet maps to
     * ErrorResponse.NoInternet, and any other CustomError maps to ErrorResponse.Unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse = when (this) {
        is BadRequest -> AttachmentErrorResponse.BadRequest(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
