/*
 * Uploads an image file as an invitation cover through the invitation repository and returns the
 * uploaded cover's URL string. Stream errors are turned into Failure values before mapping, and
 * failures are translated by mapError. Successes are unwrapped from the repository's UrlEntity to
 * its url.
 */
package net.wellavik.core.domain.guest.usecases.uploadinvitationcover

import io.reactivex.Single
import java.io.File
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class UploadInvitationCoverUseCaseImpl(
    private val invitationRepository: InvitationRepository
) : UploadInvitationCoverUseCase, Converter {
    override fun execute(imageFile: File): Single<Result<String, ErrorResponse>> {
        return invitationRepository.uploadCover(
            imageFile = imageFile
        ).onErrorResumeNext {
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            // A Success value is expected to be a UrlEntity, and only its url field is passed on.
            when (it) {
                is Failure -> Failure(it.error.mapError())
                is Success -> Success((it.value as UrlEntity).url)
            }
        }
    }

    /**
     * BadRequest becomes an upload failure, NoInternet is kept, and other errors are reported as
     * unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is BadRequest -> UploadInvitationCoverError.UploadInvitationCoverFailure(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
