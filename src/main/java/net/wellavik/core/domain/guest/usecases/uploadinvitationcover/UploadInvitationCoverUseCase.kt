/*
 * Declares uploading a cover image file, answering with the URL as a String Result, and its
 * failure kind.
 */
package net.wellavik.core.domain.guest.usecases.uploadinvitationcover

import io.reactivex.Single
import java.io.File
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Uploads the invitation's cover image and gives its URL. */
interface UploadInvitationCoverUseCase {
    fun execute(imageFile: File): Single<Result<String, ErrorResponse>>

    /**
     * Alias of execute; both names give the same Single.
     */
    fun run(imageFile: File) = execute(imageFile)
}

sealed class UploadInvitationCoverError : ErrorResponse() {
    data class UploadInvitationCoverFailure(override val cause: Throwable? = null) : UploadInvitationCoverError()
}
