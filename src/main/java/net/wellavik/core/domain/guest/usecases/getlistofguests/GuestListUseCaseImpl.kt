/*
 * Loads guest lists from the RSVP repository, either all guests or those for one id, and converts
 * each entity to a caller-chosen type. Both entry points share mapGuests. It turns stream errors
 * into a Failure via this package's UnexpectedErrorMapper and maps repository errors to
 * ErrorResponse values.
 */
package net.wellavik.core.domain.guest.usecases.getlistofguests

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

class GuestListUseCaseImpl(
	private val guestRsvpRepository: GuestRsvpRepository,
) : GetGuestListUseCase, Converter {

	override fun <T : Any> execute(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
		return guestRsvpRepository.getGuestList().mapGuests(type)
	}

	override fun <T : Any> executeForId(
		id: Int,
		type: KClass<T>,
	): Single<Result<List<T>, ErrorResponse>> {
		return guestRsvpRepository.getGuestListById(id).mapGuests(type)
	}

	private fun <T : Any> Single<Result<List<GuestEntity>, CustomError>>.mapGuests(
		type: KClass<T>,
	): Single<Result<List<T>, ErrorResponse>> = onErrorResumeNext(UnexpectedErrorMapper::invoke).map { customError ->
		when (customError) {
			is Failure -> Failure(customError.error.toErrorResponse())
			is Success -> {
				// Conversion is all-or-nothing: if any one entity throws, the whole list becomes
				// Failure(Unexpected) and no partial list is returned.
				try {
					Success(customError.value.map { it.convert(type) })
				} catch (e: Exception) {
					Failure(ErrorResponse.Unexpected(e))
				}
			}
		}
	}

	/**
	 * Unlike the invitation mapping, BadRequest has no branch here, so it falls through to
	 * Unexpected.
	 */
	private fun CustomError.toErrorResponse() = when (this) {
		is NotFound -> GuestListError.NotFound(this)
		is NoInternet -> ErrorResponse.NoInternet(this)
		else -> ErrorResponse.Unexpected(this)
	}

}
