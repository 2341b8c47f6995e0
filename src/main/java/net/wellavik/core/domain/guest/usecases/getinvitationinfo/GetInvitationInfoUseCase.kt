/*
 * Contract for fetching invitation info converted to a caller-chosen type, and run just delegates
 * to execute.
 */
package net.wellavik.core.domain.guest.usecases.getinvitationinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetInvitationInfoUseCase {
    fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>

    fun <T : Any> run(type: KClass<T>) = execute(type)
}
