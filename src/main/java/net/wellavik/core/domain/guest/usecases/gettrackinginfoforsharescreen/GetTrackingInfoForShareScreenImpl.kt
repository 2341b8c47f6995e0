/*
 * Builds share screen tracking info from the guest event repository's event settings, converted to
 * the caller's type. Rx errors first become Failure(Unexpected) through ShareScreenErrorMapper.
 * The map step then converts successes and translates failures into ErrorResponse values.
 */
package net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen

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

class GetTrackingInfoForShareScreenImpl(
    private val guestEventRepository: GuestEventRepository
) : GetTrackingInfoForShareScreen, Converter {

    override fun <T : Any> getTrackingInfo(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        guestEventRepository.getEventSettings()
            .onErrorResumeNext(ShareScreenErrorMapper::invoke)
            .map { result ->
                when (result) {
                    is Success -> try {
                        // A conversion Exception becomes Failure(ErrorResponse.Unexpected), but an
                        // Error that is not an Exception is not caught here and reaches the
                        // subscriber as a stream error.
                        Success(result.value.convert(type))
                    } catch (ex: Exception) {
                        Failure(ErrorResponse.Unexpected(ex))
                    }
                    is Failure -> Failure(mapError(result.error))
                }
            }

    /**
     * Example: a NotFound result yields ErrorResponse.ClientError wrapping it, while an exception
     * thrown upstream arrives as Unexpected and falls through to ErrorResponse.Unexpected.
     */
    private fun mapError(error: CustomError): ErrorResponse = when (error) {
        is NotFound -> ErrorResponse.ClientError(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
