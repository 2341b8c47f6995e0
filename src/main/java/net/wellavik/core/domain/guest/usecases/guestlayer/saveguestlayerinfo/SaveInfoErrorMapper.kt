/*
 * Turns any Throwable from the save stream into a Single that emits Failure(Unexpected) with that
 * error as its cause, so the stream completes with a failure value.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object SaveInfoErrorMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
    override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> {
        return Single.just(Failure(Unexpected(cause = error)))
    }
}
