/*
 * Creates a website through the RSVP repository and returns the result as whatever type the caller
 * asks for. The repository's WeddingWebsiteEntity is converted with convert from the Converter
 * interface this class implements. Thrown stream errors are caught as an Unexpected failure before
 * the mapping step. Failures are then translated from CustomError into ErrorResponse, so callers
 * receive them as Result values.
 */
package net.wellavik.core.domain.guest.usecases.createwebsite

import io.reactivex.Single
import io.reactivex.functions.Function
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

internal class CreateWebsiteUseCaseImpl(
    private val guestRsvpRepository: GuestRsvpRepository
) : CreateWebsiteUseCase, Converter {

    override fun <T : Any> createWebsite(
        input: WebsiteInfoInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return guestRsvpRepository
            .createWeddingWebsite(input)
            .onErrorResumeNext(UnexpectedErrorMapper())
            .map {
                when (it) {
                    is Success -> try {
                        // Conversion happens inside map, so an Exception thrown by convert becomes
                        // a Failure with ErrorResponse.Unexpected rather than an error on the
                        // Single.
                        Success(it.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(it.error.mapCustomError())
                }
            }
    }

    /**
     * BadRequest gets its own WebsiteError so callers can tell it apart from other failures;
     * NoInternet passes as ErrorResponse.NoInternet, and everything else becomes
     * WebsiteError.GenericError.
     */
    private fun CustomError.mapCustomError(): ErrorResponse {
        return when (this) {
            is BadRequest -> WebsiteError.BadRequestError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> WebsiteError.GenericError(this)
        }
    }

    // Turns a stream error into an Unexpected failure result
    private class UnexpectedErrorMapper :
        Function<Throwable, Single<Result<WeddingWebsiteEntity, CustomError>>> {
        override fun apply(e: Throwable): Single<Result<WeddingWebsiteEntity, CustomError>> {
            return Single.just(Failure(Unexpected(cause = e)))
        }
    }
}
