/*
 * Turns any error raised by the group request into a successful Single carrying
 * Failure(Unexpected), so GroupUseCaseImpl's result mapping receives the error as an ordinary
 * value.
 */
package net.wellavik.core.domain.guest.usecases.addgroup

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object GroupErrorMapper : (Throwable) -> Single<Result<GroupEntity, CustomError>> {
    /**
     * The throwable is kept as the cause and is never rethrown.
     */
    override fun invoke(error: Throwable): Single<Result<GroupEntity, CustomError>> {
        return Single.just(
            Failure(Unexpected(cause = error))
        )
    }
}
