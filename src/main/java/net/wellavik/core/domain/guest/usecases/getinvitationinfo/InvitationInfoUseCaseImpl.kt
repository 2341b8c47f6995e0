/*
 * Fetches invitation info from the repository, converts it to a caller-chosen type, and turns
 * repository errors into ErrorResponse values. Stream errors are first turned into a Failure by
 * UnexpectedErrorMapper. Because of that, the returned Single succeeds with a Result instead of
 * signalling an error.
 */
package net.wellavik.core.domain.guest.usecases.getinvitationinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

class InvitationInfoUseCaseImpl(
	private val invitationRepository: InvitationRepository,
) : GetInvitationInfoUseCase, Converter {

	/**
	 * The map lambda's parameter holds the whole Result, either Failure or Success, despite its
	 * name.
	 */
	override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
		return invitationRepository.getInvitationInfo()
			.onErrorResumeNext(UnexpectedErrorMapper::invoke)
			.map { customError ->
				when (customError) {
					is Failure -> Failure(customError.error.toErrorResponse())
					is Success -> {
						// A conversion exception becomes Failure(Unexpected) instead of an error
						// signal, so the Single still succeeds.
						try {
							Success(customError.value.convert(type))
						} catch (e: Exception) {
							Failure(ErrorResponse.Unexpected(e))
						}
					}
				}
			}
	}

	// A bad request is reported to callers as a missing invitation.
	private fun CustomError.toErrorResponse() = when (this) {
		is BadRequest -> InvitationInfoError.NotFound(this)
		is NotFound -> InvitationInfoError.NotFound(this)
		is NoInternet -> ErrorResponse.NoInternet(this)
		else -> ErrorResponse.Unexpected(this)
	}

}
