/*
 * Adds a table to an event through the guest event repository and returns a Result holding either
 * the table converted to the caller's class or an ErrorResponse. Errors thrown by the repository
 * become Unexpected Failures through the fallback, so map sees only Result values. Unlike the
 * other add use cases, every failure here ends up as a ClientError.
 */
package net.wellavik.core.domain.guest.usecases.addtabletoevent

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class AddTableUseCaseImpl(
    private val guestEventRepository: GuestEventRepository,
) : AddTableUseCase,
    Converter {
    /**
     * The type argument is the table's kind and is passed to the repository as a string, while
     * typeClass only selects the conversion target; seats may be null and is forwarded unchanged.
     */
    override fun <T : Any> addTable(
        eventId: Int,
        name: String,
        type: String,
        maxCapacity: Int,
        seats: Int?,
        typeClass: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        guestEventRepository
            .addTable(
                eventId,
                name,
                type,
                maxCapacity,
                seats,
            ).onErrorResumeNext(AddTableErrorFallback)
            .map { result ->
                when (result) {
                    is Success -> {
                        // A convert exception is caught here and reported as a ClientError
                        // Failure, not as an error signal on the Single.
                        try {
                            Success(result.value.convert(typeClass))
                        } catch (ex: Exception) {
                            Failure(ErrorResponse.ClientError(cause = ex))
                        }
                    }

                    is Failure -> Failure(mapError(error = result.error))
                }
            }

    /**
     * Every CustomError maps to ClientError, including the Unexpected that the fallback produces.
     */
    private fun mapError(error: CustomError): ErrorResponse = ErrorResponse.ClientError(error)

    /**
     * Typed to TableEntity so that the Single it returns matches the type the repository's
     * addTable call emits.
     */
    private object AddTableErrorFallback : (Throwable) -> Single<Result<TableEntity, CustomError>> {
        override fun invoke(throwable: Throwable): Single<Result<TableEntity, CustomError>> =
            Single.just(
                Failure(
                    Unexpected(cause = throwable),
                ),
            )
    }
}
