/*
 * Loads the new-guest form for an optional guest id from the guest repository and converts it into
 * the type the caller asks for. Repository stream errors and conversion failures come back as
 * Failure results, not as stream errors. ThrowableMapper handles the stream errors, and the map
 * step converts successes and turns each CustomError into an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.getnewguestforminfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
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
 * GetNewGuestFormInfoImpl gets [NewGuestFormEntity] from [GuestRepository] and converts to [T]
 */
class GetNewGuestFormInfoImpl(private val guestRepository: GuestRepository) : GetNewGuestFormInfo, Converter {
	override fun <T : Any> execute(newGuestId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> {
		// newGuestId is passed on unchanged, null included, so what a null id means is up to the
		// repository.
		return guestRepository.getNewGuestForm(newGuestId)
			.onErrorResumeNext(ThrowableMapper)
			.map { result ->
				when (result) {
					is Success -> try {
						Success(result.value.convert(type))
					} catch (error: Throwable) {
						// Any Throwable thrown by convert, including an Error, becomes a
						// ClientError failure, so the Single does not fail at this step.
						Failure(NewGuestFormErrorResponse.ClientError(error))
					}
					is Failure -> Failure(mapErrorResponse(result.error))
				}
			}
	}

	private fun mapErrorResponse(customError: CustomError): ErrorResponse {
		return customError.toErrorResponse()
	}

	/**
	 * Only NoInternet keeps its own kind of response; every other CustomError is reported as
	 * NewGuestFormErrorResponse.ClientError.
	 */
	private fun CustomError.toErrorResponse(): ErrorResponse {
		return when(this) {
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> NewGuestFormErrorResponse.ClientError(this)
		}
	}

	/**
	 * onErrorResumeNext calls this, so an upstream error is emitted as Failure(Unexpected), with
	 * the original throwable kept as its cause.
	 */
	private object ThrowableMapper : (Throwable) -> Single<Result<NewGuestFormEntity, CustomError>> {
		override operator fun invoke(throwable: Throwable): Single<Result<NewGuestFormEntity, CustomError>> {
			val unexpected = Unexpected(cause = throwable)
			return Single.just(Failure(unexpected))
		}
	}
}
