/*
 * Fetches an event's settings form by id and returns it as a Success in whatever type the caller
 * asks for, or as a Failure holding an ErrorResponse. An error signalled by the repository's
 * Single is first turned by EventFormErrorMapper into Failure(Unexpected), so the map step handles
 * every outcome as a Result.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingforminfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

/**
 * Implementation of GetEventSettingFormInfoUseCase.
 *
 * This use case:
 * - Depends on GuestEventRepository
 * - Converts EventFormEntity to the requested type
 * - Maps CustomError to ErrorResponse
 */
class GetEventSettingFormInfoUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GetEventSettingFormInfoUseCase, Converter {

    override fun <T : Any> getEventSettingFormInfo(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Get form info from repository
        return guestEventRepository
            .getEventSettingsForm(id)
            .onErrorResumeNext(EventFormErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // Only Exception is caught here, so a conversion failure becomes a Failure
                        // value; a thrown Error is not caught and reaches the subscriber as the
                        // Single's error.
                        try {
                            // Convert entity to the requested type
                            val converted = result.value.convert(type)
                            Success(converted)
                        } catch (e: Exception) {
                            // Handle conversion errors
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }

                    is Failure -> {
                        // Map CustomError to ErrorResponse
                        Failure(result.error.toErrorResponse())
                    }
                }
            }
    }

    /**
     * Maps CustomError subclasses to ErrorResponse subclasses.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        // Only NotFound and NoInternet get their own responses; any other CustomError, including
        // the Unexpected that EventFormErrorMapper builds, becomes ErrorResponse.Unexpected.
        return when (this) {
            is NotFound -> GetEventSettingFormInfoError.FormInfoFetchError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

}
