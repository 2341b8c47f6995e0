/*
 * Contract for loading an event's table list as a Single that yields converted items or an
 * ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.gettablelist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetTableList {
    fun <T : Any> getTableList(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
