/*
 * Contract for fetching an event's lists, converted to a type the caller chooses and delivered as
 * one success-or-error result.
 */
package net.wellavik.core.domain.guest.usecases.getlistoflists

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetListOfListsUseCase {
    fun <T: Any> fetchLists(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
