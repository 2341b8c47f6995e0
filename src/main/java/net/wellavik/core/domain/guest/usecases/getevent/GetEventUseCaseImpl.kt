package net.wellavik.core.domain.guest.usecases.getevent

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
 * Implementation of GetEventUseCase.
 *
 * This use case:
 * - Depends on GuestEventRepository
 * - Converts EventDetailEntity to the requested type
 * - Maps CustomError to ErrorResponse
 */
class GetEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GetEventUseCase, Converter {

    /**
     * Repository stream errors are resumed as Failure(Unexpected) before map. They then pass
     * through toErrorResponse and reach callers as ErrorResponse.Unexpected values instead of
     * onError signals.
     */
    override fun <T : Any> getEvent(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Get event from repository
        return guestEventRepository
            .getEvent(id)
            .onErrorResumeNext(EventDetailErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion Exception becomes Failure(ErrorResponse.Unexpected), so the
                        // Single still emits a Result; only Exception is caught.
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
        // Only NotFound gets the event-specific error. NoInternet keeps its own response, and
        // anything else, including the Unexpected from EventDetailErrorMapper, becomes
        // ErrorResponse.Unexpected.
        return when (this) {
            is NotFound -> GetEventErrorResponse.EventDetailFetchError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

}
