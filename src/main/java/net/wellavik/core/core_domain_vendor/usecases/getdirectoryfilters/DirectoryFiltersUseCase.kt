/*
 * Fetches the directory filter groups and converts them to the caller's class.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * shouldTrack is a required Boolean here, while VendorFilterInput's is nullable.
 */
interface DirectoryFiltersUseCase {
    /** The filter groups for the input, converted to the caller's type. */
    fun <T : Any> getDirectoryFilters(input: DirectoryFiltersInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
