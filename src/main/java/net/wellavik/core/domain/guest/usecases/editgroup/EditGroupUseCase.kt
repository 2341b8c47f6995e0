/*
 * Declares renaming a group by id, with a successful result delivered as an instance of the
 * caller-chosen class T.
 */
package net.wellavik.core.domain.guest.usecases.editgroup

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface EditGroupUseCase {
    fun <T : Any> editGroup(
        groupId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
