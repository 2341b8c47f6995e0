/*
 * Asks the repository for a group by name and adapts the reply for callers. Errors the call raises
 * are first turned into Failure values by GroupErrorMapper. A success is then converted to the
 * requested type, and a failure's CustomError is mapped to an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.addgroup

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

internal class GroupUseCaseImpl(
    private val guestGroupRepository: GuestGroupRepository
) : GroupFetcher, Converter {

    override fun <T : Any> getGroup(
        name: String,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        return guestGroupRepository.addGroup(name).onErrorResumeNext(GroupErrorMapper).map { response ->
            when (response) {
                is Success -> {
                    // This map runs after onErrorResumeNext, so an exception from convert would
                    // otherwise fail the Single; catching it keeps the outcome a Failure value.
                    try {
                        Success(response.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }

                is Failure -> {
                    Failure(response.error.toErrorResponse())
                }
            }
        }
    }

    /**
     * NotFound and BadRequest become the add-group ClientError, NoInternet keeps its own case, and
     * any other error becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> AddGroupError.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
