/*
 * Recovers a failed ignore-guests stream by emitting Failure(Unexpected) with the thrown exception
 * as its cause, so callers receive a Result value instead of an error signal.
 */
package net.wellavik.core.domain.guest.usecases.ignoreguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object IgnoreErrorMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
    override fun invoke(exception: Throwable): Single<Result<Boolean, CustomError>> {
        val unexpected = Unexpected(cause = exception)
        return Single.just(Failure(unexpected))
    }
}
