/*
 * Declares fetching the guests not yet added to an event, by event id, converted to the caller's
 * requested type.
 */
package net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface GuestsNotAddedToEvent {
    fun <T : Any> fetchGuestsNotAdded(
        safeEventId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
