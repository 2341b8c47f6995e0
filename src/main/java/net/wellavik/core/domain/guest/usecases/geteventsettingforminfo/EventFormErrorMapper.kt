package net.wellavik.core.domain.guest.usecases.geteventsettingforminfo

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Maps Throwable errors from the repository into
 * an `Unexpected` CustomError wrapped inside a Failure.
 *
 * This is used as the error branch for `onErrorResumeNext`
 * in the GetEventSettingFormInfoUseCase, so that form info
 * errors are returned as a Failure instead of propagating
 * the exception.
 */
val EventFormErrorMapper: (Throwable) -> Single<Result<EventFormEntity, CustomError>> = { error ->
    Single.just(
        Failure(
            Unexpected(cause = error)
        )
    )
}
