/*
 * Declares the directory's read calls and its one write, addVendorToFavorites. Each call answers
 * once with a Single of Result, holding either an entity or a CustomError. The use cases turn
 * these entities into the caller's class and the errors into ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import net.wellavik.core.core_domain_vendor.domain.inputs.CityInput
import net.wellavik.core.core_domain_vendor.domain.inputs.VendorFilterInput
import net.wellavik.core.core_domain_vendor.domain.inputs.VendorMetadataInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/** The vendor directory: categories, suggestions, vendors, cities, filters, favourites and messages. */
interface VendorRepository {
    /**
     * Either name may be null.
     */
    fun getVendorGroups(serviceName: String?, vendorName: String?): Single<Result<ProviderEntity.VendorGroup, CustomError>>
    /**
     * Cities are looked up within searchData.countryId.
     */
    fun getCityGroups(searchData: CityInput): Single<Result<ProviderEntity.CityGroup, CustomError>>
    /**
     * Fetches the page named by a URL path and query string. VendorMetadataInput has the same
     * fields as VendorDirectoryInput, which getVendorsByUrl takes.
     */
    fun getVendorMetadata(metadataInput: VendorMetadataInput): Single<Result<VendorMetadataEntity, CustomError>>
    /**
     * The query may be null.
     */
    fun getSuggestGroups(query: String?): Single<Result<ProviderEntity.SuggestGroup, CustomError>>
    /**
     * Takes no input and returns the current user's message summary.
     */
    fun getMessageGroups(): Single<Result<ProviderEntity.MessageGroup, CustomError>>
    /**
     * VendorFilterInput.shouldTrack is nullable here, while DirectoryFiltersInput.shouldTrack is a
     * plain Boolean.
     */
    fun getFilters2(input: VendorFilterInput): Single<Result<ProviderEntity.Filters, CustomError>>
    fun getCategoryGroups(): Single<Result<ProviderEntity.VendorCategoryGroup, CustomError>>
    fun getFavouriteGroups(): Single<Result<ProviderEntity.FavouriteGroup, CustomError>>
    /**
     * Identifies the vendor by id and reducedUrl. trackingId and locale may be null.
     */
    fun addVendorToFavorites(vendorId: String, reducedUrl: String, trackingId: String?, locale: String?): Single<Result<Boolean, CustomError>>
    /**
     * Returns the same page shape as getVendorMetadata, but built from a parameter map instead of
     * a URL.
     */
    fun getVendorMetadataByQuery(query: Map<String, Any?>): Single<Result<VendorMetadataEntity, CustomError>>

    /** The directory filtered by the multi-choice filters (sent as repeated query values) plus [query]. */
    fun getVendorMetadataByFilters(
        timeLines: Iterable<*>?,
        styles: Iterable<*>?,
        chapters: Iterable<*>?,
        eventTypes: Iterable<*>?,
        categories: Iterable<*>?,
        query: Map<String, Any?>
    ): Single<Result<VendorMetadataEntity, CustomError>>
}
