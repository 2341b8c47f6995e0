/*
 * Loads the pending guests from the guest repository and converts them into the type the caller
 * asks for, with failures returned as Result values. ThrowableMapper turns repository stream
 * errors into Unexpected failures. The map step then converts successes and turns each CustomError
 * into an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.getpendingguestlist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

/**
 * GetPendingGuestListImpl gets [PendingGuestEntity] from [GuestRepository] and converts to [T]
 */
class GetPendingGuestListImpl(private val guestRepository: GuestRepository) : GetPendingGuestList, Converter
{
	override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
		return guestRepository.getPendingGuests()
			.onErrorResumeNext(ThrowableMapper)
			.map { result ->
				when (result) {
					is Success -> try {
						Success(result.value.convert(type))
					} catch (error: Exception) {
						// Only Exception is caught here, so an Error thrown by convert reaches the
						// subscriber as a stream error: the recovery step sits upstream of map and
						// cannot catch it.
						Failure(GuestListErrorResponse.NotFound(error))
					}
					is Failure -> Failure(mapErrorResponse(result.error))
				}
			}
	}

	private fun mapErrorResponse(customError: CustomError): ErrorResponse {
		return customError.toErrorResponse()
	}

	// NoInternet is kept as it is; any other CustomError is reported as
	// GuestListErrorResponse.NotFound.
	private fun CustomError.toErrorResponse(): ErrorResponse {
		return when(this) {
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> GuestListErrorResponse.NotFound(this)
		}
	}

	// Wraps an upstream throwable in Unexpected, so the pipeline emits a Failure instead of ending
	// with an error.
	private object ThrowableMapper : (Throwable) -> Single<Result<PendingGuestEntity, CustomError>> {
		override operator fun invoke(exception: Throwable): Single<Result<PendingGuestEntity, CustomError>> {
			val unexpected = Unexpected(cause = exception)
			return Single.just(Failure(unexpected))
		}
	}
}
