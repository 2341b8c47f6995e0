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
     * cached or the uncached Single both become Failure(Unexpected).
     */
    override fun <T : Any> getEventAnalytics(id: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Use the cached analytics for the id when available, otherwise getEventAnalytics()
        return (if (id != null) {
            // getEventAnalyticsCached may return null for the id. The fallback getEventAnalytics()
            // takes no id.
            guestEventRepository.getEventAnalyticsCached(id) ?: guestEventRepository.getEventAnalytics()
        } else {
            // A null id skips the cache lookup.
            guestEventRepository.getEventAnalytics()
        })
            .onErrorResumeNext(EventAnalyticsErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion Exception becomes Failure(ErrorResponse.Unexpected) rather
                        // than an error signal.
                        try {
                            // Convert entity to the requested type
                            val converted = convert(result.value, type)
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
            is NotFound -> GetEventAnalyticsErrorResponse.AnalyticsFetchError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

}
