/*
 * Contract for editing a list: the caller passes the target class and receives either that type or
 * an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.editlist

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface EditListUseCase {

    fun <T : Any> loadList(eventId: Int, listId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
