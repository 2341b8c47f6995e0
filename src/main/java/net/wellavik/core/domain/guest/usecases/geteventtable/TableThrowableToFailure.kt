/*
 * Turns a throwable from the table request into a successful Single carrying Failure(Unexpected)
 * with that throwable as cause. Its TableResponseEntity typing fits the repository stream's
 * onErrorResumeNext.
 */
package net.wellavik.core.domain.guest.usecases.geteventtable

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object TableThrowableToFailure {
    operator fun invoke(exception: Throwable): Single<Result<TableResponseEntity, CustomError>> {
        return Single.just(Failure(Unexpected(cause = exception)))
    }
}
