/*
 * Turns an error raised by the add-email request into a successful Single holding
 * Failure(Unexpected), with the error as cause, so GuestEmailAddUseCase can handle it as a Result.
 */
package net.wellavik.core.domain.guest.usecases.addguestemail

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object GuestEmailErrorMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
    override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> {
        return Single.just(
            Failure(Unexpected(cause = error))
        )
    }

}
