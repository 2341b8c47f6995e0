/*
 * Renames a group through the guest group repository and hands the caller the edited group
 * converted to the requested class. EditGroupErrorMapper first folds repository errors into
 * Failure(Unexpected). The map step then converts a successful GroupEntity with the Converter's
 * convert call and translates a Failure's CustomError into an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.editgroup

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestGroupRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

internal class EditGroupUseCaseImpl(
    private val guestGroupRepository: GuestGroupRepository
): EditGroupUseCase, Converter {

    override fun <T : Any> editGroup(
        groupId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
       return guestGroupRepository
            .editGroup(id = groupId, name = name)
            .onErrorResumeNext(EditGroupErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // The catch keeps a conversion exception inside the Result. If it were
                        // thrown from map, it would end the Single with an error, because
                        // onErrorResumeNext above only covers errors from upstream.
                        try {
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    private fun CustomError.toErrorResponse(): ErrorResponse =
        when(this) {
            is NotFound, is BadRequest -> EditGroupError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

}
