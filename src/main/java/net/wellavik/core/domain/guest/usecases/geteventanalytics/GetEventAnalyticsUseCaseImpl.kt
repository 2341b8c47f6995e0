package net.wellavik.core.domain.guest.usecases.geteventanalytics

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

/**
 * Implementation of GetEventAnalyticsUseCase.
 *
 * This use case:
 * - Depends on GuestEventRepository
 * - Converts EventAnalyticsEntity to the requested type
 * - Maps CustomError to ErrorResponse
 */
class GetEventAnalyticsUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GetEventAnalyticsUseCase, Converter {

    /**
     * The parentheses make onErrorResumeNext apply to whichever source is chosen. Errors from the
     * event's or the home's Single both become Failure(Unexpected).
     */
    override fun <T : Any> getEventAnalytics(id: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // The analytics of the event with this id, otherwise those of the whole guest list
        return (if (id != null) {
            // The event's own analytics (guestlist/event/{id}/analytics); the home's come from
            // guestlist/analytics.
            guestEventRepository.getEventAnalytics(id)
        } else {
            // A null id asks for the home's analytics.
            guestEventRepository.getHomeAnalytics()
        })
            .onErrorResumeNext(EventAnalyticsErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion Exception becomes Failure(ErrorResponse.Unexpected) rather
                        // than an error signal.
                        try {
                            // Convert entity to the requested type
                            val converted = result.value.convert(type)
                            Success(converted)
                        } catch (e: Exception) {
                            // Handle conversion errors
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }

                    is Failure -> {
                        // Map CustomError to ErrorResponse
                        Failure(result.error.toErrorResponse())
                    }
                }
            }
    }

    /**
     * Maps CustomError subclasses to ErrorResponse subclasses.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        // Only NotFound maps to AnalyticsFetchError. NoInternet is kept, and anything else,
        // including the Unexpected from EventAnalyticsErrorMapper, becomes
        // ErrorResponse.Unexpected.
        return when (this) {
            is NotFound -> GetEventAnalyticsError.AnalyticsFetchError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

}
