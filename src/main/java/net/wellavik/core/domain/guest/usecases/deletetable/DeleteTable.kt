/*
 * Declares deleting a table of an event and a client-error kind wrapping an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.deletetable

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteTable {
    /**
     * Unlike DeleteList and DeleteMenu, the event id comes first here.
     */
    fun deleteTable(eventId: Int, tableId: Int): Single<Result<Boolean, ErrorResponse>>
}

sealed class DeleteTableError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : DeleteTableError()
}
