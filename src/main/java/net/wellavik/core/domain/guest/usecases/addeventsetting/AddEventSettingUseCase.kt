/*
 * Creates an event through GuestEventRepository and reshapes the repository's answer into the
 * app-wide error types. The returned Single only ever emits a Result. A repository refusal and an
 * exception thrown in the stream both end up as a Failure value, so callers handle a single path
 * and never need an error handler on the Single.
 */
package net.wellavik.core.domain.guest.usecases.addeventsetting

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/** Creates an event with its two flags (shared guests, duplicated subgroups) and gives its id. */
interface AddEventSettingUseCase {
    operator fun invoke(title: String, sharedGuests: Boolean, duplicateSubgroups: Boolean): Single<Result<Int, ErrorResponse>>
}

/**
 * The only error kind this use case produces besides ErrorResponse.NoInternet.
 */
sealed class AddEventSettingError : ErrorResponse() {
    data class AddEventSettingFailure(override val cause: Throwable? = null) : AddEventSettingError()
}

/** A thrown error or a refusal becomes AddEventSettingFailure; only NoInternet keeps its own kind. */
internal class AddEventSettingUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : AddEventSettingUseCase {
    /**
     * Success passes through untouched, so the id is exactly what the repository gave. For a
     * Failure, the original error is kept as the cause of the wrapping type.
     */
    override fun invoke(title: String, sharedGuests: Boolean, duplicateSubgroups: Boolean): Single<Result<Int, ErrorResponse>> =
        guestEventRepository.createEvent(title, sharedGuests, duplicateSubgroups)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(
                        if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                        else AddEventSettingError.AddEventSettingFailure(result.error)
                    )
                }
            }
            .onErrorReturn { Failure(AddEventSettingError.AddEventSettingFailure(it)) }
}
