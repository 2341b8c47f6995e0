/*
 * Fetches the RSVP request form from the RSVP repository and converts it into the type the caller
 * asks for, with failures returned as Result values. ThrowableMapper turns stream errors into
 * Unexpected failures. The map step then converts successes and maps each kind of CustomError onto
 * an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.getrsvprequestform

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetRsvpRequestFormImpl(private val guestRsvpRepository: GuestRsvpRepository) : GetRsvpRequestForm, Converter {
	override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
		return guestRsvpRepository.getRequestForm()
			.onErrorResumeNext(ThrowableMapper)
			.map {
				when (it) {
					is Success -> try {
						Success(it.value.convert(type))
					} catch (error: Exception) {
						// A conversion Exception is reported as a general unexpected error; an
						// Error is not caught and comes out of map as a stream error.
						Failure(ErrorResponse.Unexpected(error))
					}
					is Failure -> Failure(mapErrorResponse(it.error))
				}
			}
	}

	private fun mapErrorResponse(customError: CustomError): ErrorResponse = customError.toErrorResponse()

	/**
	 * BadRequest and NotFound both become GuestRsvpErrorResponse.NotFound, NoInternet is kept as
	 * it is, and every other CustomError becomes ErrorResponse.Unexpected.
	 */
	private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
		is BadRequest, is NotFound -> GuestRsvpErrorResponse.NotFound(this)
		is NoInternet -> ErrorResponse.NoInternet(this)
		else -> ErrorResponse.Unexpected(this)
	}

	/**
	 * Keeps the original throwable as the cause, so it can still be reached through the
	 * CustomError that the final ErrorResponse wraps.
	 */
	private object ThrowableMapper : (Throwable) -> Single<Result<RequestFormEntity, CustomError>> {
		override operator fun invoke(exception: Throwable): Single<Result<RequestFormEntity, CustomError>> {
			val unexpected = Unexpected(cause = exception)
			return Single.just(Failure(unexpected))
		}
	}
}
