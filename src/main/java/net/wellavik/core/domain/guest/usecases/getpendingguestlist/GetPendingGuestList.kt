package net.wellavik.core.domain.guest.usecases.getpendingguestlist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Gets the pending guest list and converts it to [T]
 */
interface GetPendingGuestList {
	/**
	 * type selects the class the pending guest list is converted into.
	 */
	fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
