/*
 * Declares how a paged event table is requested, by optional id and page number, and converted to
 * the caller's chosen type.
 */
package net.wellavik.core.domain.guest.usecases.geteventtable

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface EventTable {
    fun <T : Any> fetchEventTable(
        id: Int?,
        page: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
