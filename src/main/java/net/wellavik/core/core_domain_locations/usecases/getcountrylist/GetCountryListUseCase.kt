/*
 * Contract for fetching countries converted to a caller-chosen type, with failures reduced to an
 * ErrorResponse category.
 */
package net.wellavik.core.core_domain_locations.usecases.getcountrylist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetCountryListUseCase {
    fun <T : Any> execute(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
