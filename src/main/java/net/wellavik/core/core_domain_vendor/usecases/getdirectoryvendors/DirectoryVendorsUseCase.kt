/*
 * Offers three ways to fetch a directory page: by parameter map, by map plus multi-choice filters,
 * or by URL. Their arguments take the shapes of the repository's getVendorMetadataByQuery,
 * getVendorMetadataByFilters and getVendorMetadata. Each result is converted to Output, with
 * errors as ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** One page of the vendor directory, converted to the caller's type. Null query values are not sent. */
interface DirectoryVendorsUseCase {

    /**
     * Takes a plain parameter map, with no multi-choice filters.
     */
    fun <Output : Any> getVendors(query: Map<String, Any?>, type: KClass<Output>): Single<Result<Output, ErrorResponse>>

    /** With the multi-choice filters, each sent as repeated values. */
    fun <Output : Any> getFilteredVendors(
        timeLines: Iterable<*>?,
        styles: Iterable<*>?,
        chapters: Iterable<*>?,
        eventTypes: Iterable<*>?,
        categories: Iterable<*>?,
        query: Map<String, Any?>,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>>

    /**
     * VendorDirectoryInput carries the same path, query and page size as the repository's
     * VendorMetadataInput.
     */
    fun <Output : Any> getVendorsByUrl(input: VendorDirectoryInput, type: KClass<Output>): Single<Result<Output, ErrorResponse>>
}
