/*
 * Turns any throwable from the table list stream into a Single emitting Failure(Unexpected) with
 * that throwable as cause, so the stream continues as a Result instead of ending with an error.
 */
package net.wellavik.core.domain.guest.usecases.gettablelist

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object TableListErrorMapper : Function1<Throwable, Single<Result<List<TableEntity>, CustomError>>> {
    override fun invoke(error: Throwable): Single<Result<List<TableEntity>, CustomError>> = Single.just(Failure(Unexpected(cause = error)))
}
