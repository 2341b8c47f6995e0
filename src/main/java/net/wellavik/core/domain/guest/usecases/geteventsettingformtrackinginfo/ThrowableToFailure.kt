/*
 * Turns any throwable into a successful Single that holds Failure(Unexpected) with the throwable
 * as its cause, so downstream code receives a Result instead of an error.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo

import com.google.gson.JsonElement
import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object ThrowableToFailure {
    operator fun invoke(error: Throwable): Single<Result<JsonElement, CustomError>> {
        return Single.just(Failure(Unexpected(cause = error)))
    }
}
