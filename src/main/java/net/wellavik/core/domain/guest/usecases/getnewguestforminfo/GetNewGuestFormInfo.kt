package net.wellavik.core.domain.guest.usecases.getnewguestforminfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Gets the form info for a new guest and converts it to [T]
 */
interface GetNewGuestFormInfo {
	/**
	 * A null newGuestId is passed through to the repository unchanged.
	 */
	fun <T : Any> execute(newGuestId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
