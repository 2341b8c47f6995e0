/*
 * Declares a lookup of a group by name whose success value is converted to the type the caller
 * passes as a KClass.
 */
package net.wellavik.core.domain.guest.usecases.addgroup

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GroupFetcher {
    fun <T : Any> getGroup(
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
