/*
 * Declares the use case that fetches the RSVP request form and converts it into a type the caller
 * chooses.
 */
package net.wellavik.core.domain.guest.usecases.getrsvprequestform

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetRsvpRequestForm {
	fun <T : Any>execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
