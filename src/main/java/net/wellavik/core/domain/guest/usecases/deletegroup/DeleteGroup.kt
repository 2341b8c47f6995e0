/*
 * Declares deleting one group by id, plus a client-error kind wrapping an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.deletegroup

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteGroup {
    fun deleteGroup(groupId: Int): Single<Result<Boolean, ErrorResponse>>
}

sealed class DeleteGroupErrorResponse : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : DeleteGroupErrorResponse()
}
