/*
 * Contract for fetching an event's menu items, converted to a type the caller chooses and
 * delivered as one success-or-error result.
 */
package net.wellavik.core.domain.guest.usecases.getmenulist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetMenuListUseCase {
    fun <T: Any> fetchMenuItems(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
