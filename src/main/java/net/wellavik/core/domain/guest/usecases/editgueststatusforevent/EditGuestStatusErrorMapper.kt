/*
 * Turns any error from the guest-status edit stream into a Single that emits Failure(Unexpected)
 * with that error as its cause, so onErrorResumeNext continues with a value.
 */
package net.wellavik.core.domain.guest.usecases.editgueststatusforevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object EditGuestStatusErrorMapper :
    Function1<Throwable, Single<Result<Boolean, CustomError>>> {

    override fun invoke(error: Throwable) = Single.just<Result<Boolean, CustomError>>(
        Failure(Unexpected(cause = error))
    )
}
