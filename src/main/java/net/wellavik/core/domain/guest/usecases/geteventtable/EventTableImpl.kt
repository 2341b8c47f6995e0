/*
 * Loads one table page from GuestEventRepository and returns it as a Result of the requested type.
 * Every failure ends as EventTableError.NotFoundError. A thrown repository error first becomes
 * Failure(Unexpected) through TableThrowableToFailure, and toErrorResponse then rewraps it. A
 * conversion exception is wrapped directly.
 */
package net.wellavik.core.domain.guest.usecases.geteventtable

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class EventTableImpl(private val eventRepository: GuestEventRepository) : EventTable, Converter {
    override fun <T : Any> fetchEventTable(
        id: Int?,
        page: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // Recovering here keeps the Single from erroring, so map always receives a Result.
        return eventRepository.getTable(id, page).onErrorResumeNext { exception ->
            TableThrowableToFailure.invoke(exception)
        }.map { result ->
            when (result) {
                is Failure -> Failure(result.error.toErrorResponse())
                is Success -> {
                    try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        // A conversion exception is reported as NotFoundError, with the exception
                        // as its cause.
                        Failure(EventTableError.NotFoundError(e))
                    }
                }
            }
        }
    }

    /**
     * Ignores the kind of CustomError: every kind maps to NotFoundError, with the original error
     * kept as the cause.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        return EventTableError.NotFoundError(this)
    }
}
