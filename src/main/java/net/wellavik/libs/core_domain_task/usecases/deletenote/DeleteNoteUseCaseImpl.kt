/*
 * Deletes a note through TaskRepository and turns every failure into the note deletion error type.
 * delete calls the repository and turns a stream error into a Failure holding Unexpected. It then
 * passes Success through unchanged and sends each Failure through mapError.
 */
package net.wellavik.libs.core_domain_task.usecases.deletenote

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class DeleteNoteUseCaseImpl(
    private val repository: TaskRepository
) : DeleteNoteUseCase {

    override fun delete(noteId: Int): Single<Result<Boolean, ErrorResponse>> {
        // The error handler sits before map, so a repository stream error also reaches mapError: a
        // thrown exception e becomes Failure(Unexpected(e)) and then Failure(NotDeleted(cause =
        // Unexpected(e))).
        return repository.deleteNote(noteId)
            .onErrorResumeNext(DeleteNoteUnexpectedMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(mapError(result.error))
                }
            }
    }

    private fun mapError(
        error: CustomError
    ): ErrorResponse {
        // With only an else branch, every CustomError maps to NotDeleted.
        return when (error) {

            else -> DeleteNoteError.NotDeleted(cause = error)
        }
    }

    // Turns any stream error into an Unexpected failure result.
    private object DeleteNoteUnexpectedMapper : Function1<Throwable, SingleSource<Result<Boolean, CustomError>>> {
        override fun invoke(error: Throwable): SingleSource<Result<Boolean, CustomError>> {
            return Single.just(
                Failure(
                    Unexpected(
                        cause = error
                    )
                )
            )
        }
    }
}
