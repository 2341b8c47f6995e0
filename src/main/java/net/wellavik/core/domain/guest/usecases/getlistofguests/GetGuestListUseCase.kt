/*
 * Contract for fetching guests converted to a caller-chosen type, either the full list or the list
 * for a given id.
 */
package net.wellavik.core.domain.guest.usecases.getlistofguests

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetGuestListUseCase {
	fun <T : Any> execute(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>

	fun <T : Any> executeForId(id: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
