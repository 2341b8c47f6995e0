/*
 * Fetches tracking data from GuestEventRepository and hands back every outcome as a Result value
 * instead of an error signal. A thrown repository error is first replaced by ThrowableToFailure.
 * The map step then converts a success to the requested type, and toErrorResponse translates a
 * CustomError.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class EventSettingFormTrackingInfoImpl(private val guestEventRepository: GuestEventRepository) :
    EventSettingFormTrackingInfo, Converter {
    override fun <T : Any> fetchTrackingInfo(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return guestEventRepository.getTrackingData()
            .onErrorResumeNext(ThrowableToFailure::invoke)
            .map { result ->
                when (result) {
                    is Success -> {
                        // If conversion throws an Exception, the result becomes
                        // Failure(ErrorResponse.Unexpected) instead of erroring the Single.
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

    /**
     * NotFound gets this use case's own NotFoundError, while NoInternet and all other errors map
     * to the shared ErrorResponse kinds.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        return when (this) {
            is NotFound -> EventSettingFormTrackingInfoError.NotFoundError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }
}
