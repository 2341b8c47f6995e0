/*
 * Serves as the onErrorResumeNext fallback on the list edit stream: any Throwable becomes a Single
 * emitting Failure(Unexpected(cause = error)), so the stream ends with a Result instead of an
 * error signal.
 */
package net.wellavik.core.domain.guest.usecases.editlist

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object EditListErrorMapper :
    Function1<Throwable, Single<Result<ListEntity, CustomError>>> {

    override fun invoke(error: Throwable) = Single.just<Result<ListEntity, CustomError>>(
        Failure(Unexpected(cause = error))
    )
}
