/*
 * Turns any throwable from the guests-not-added request into a successful Single holding
 * Failure(Unexpected) with that cause. It is typed with EventGuestsNotAddedEntity to fit the
 * repository stream's resume step.
 */
package net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object GuestsNotAddedThrowableToFailure {
    operator fun invoke(error: Throwable): Single<Result<EventGuestsNotAddedEntity, CustomError>> {
        return Single.just(Failure(Unexpected(cause = error)))
    }
}
