/*
 * The vendor data layer's contract. Each method returns a Single of Result: the directory calls
 * keep the tracking envelope, while the team and category calls give the bare payload. Callers
 * check Success or Failure for HTTP outcomes and still need an error handler on the Single for
 * transport errors.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import com.google.gson.JsonObject
import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * The vendor APIs. Error statuses and missing connectivity come back as a Failure; a request that
 * can't be made (an I/O error) errors the Single.
 */
interface RemoteVendorDataSource {
    /**
     * The serviceName value is sent as sectorId, and vendorName as name.
     */
    fun getVendors(serviceName: String?, vendorName: String?): Single<Result<RemotePojoTrackingResponse<List<JsonObject>>, CustomError>>
    fun getCities(countryId: Int, cityName: String?, userId: String?): Single<Result<RemotePojoTrackingResponse<List<JsonObject>>, CustomError>>
    /**
     * The path and query are joined with '?', and a null or empty query sends the path alone. The
     * pageSize value becomes itemsPerPage.
     */
    fun getVendorMetadata(pageSize: Int?, path: String, query: String?): Single<Result<RemotePojoTrackingResponse<JsonObject>, CustomError>>
    fun getSuggests(query: String?): Single<Result<RemotePojoTrackingResponse<List<JsonObject>>, CustomError>>
    fun getMessages(): Single<Result<RemotePojoTrackingResponse<JsonObject>, CustomError>>

    /**
     * The shouldTrack flag becomes 1 or 0 on the wire.
     */
    fun getFilters(
        categoryId: String?,
        vendorId: String?,
        price: String?,
        city: String?,
        locale: String?,
        trackingId: String?,
        shouldTrack: Boolean
    ): Single<Result<RemotePojoTrackingResponse<List<JsonObject>>, CustomError>>

    /**
     * The directory's categories, as raw JSON inside the tracking envelope.
     */
    fun getCategories(): Single<Result<RemotePojoTrackingResponse<List<JsonObject>>, CustomError>>
    fun getFavourites(): Single<Result<RemotePojoTrackingResponse<JsonObject>, CustomError>>
    /**
     * Success always carries true; the reply body is not read.
     */
    fun addVendorToFavorites(vendorId: String, reducedUrl: String, trackingId: String?, locale: String?): Single<Result<Boolean, CustomError>>

    /** [query] entries with a null value are left out of the request. */
    fun getVendorMetadataByQuery(query: Map<String, Any?>): Single<Result<RemotePojoTrackingResponse<JsonObject>, CustomError>>

    /** The five lists are the multi-choice filters faqs, availability, popularPriceRange, capacityRange and diversity. */
    fun getVendorMetadataByFilters(
        twelfthCategoryId: Iterable<*>?,
        eighthCategoryId: Iterable<*>?,
        fourthCategoryId: Iterable<*>?,
        nineteenthCategoryId: Iterable<*>?,
        locale: Iterable<*>?,
        query: Map<String, Any?>
    ): Single<Result<RemotePojoTrackingResponse<JsonObject>, CustomError>>

    /**
     * Unwrapped from the reply envelope, so a missing payload becomes a NotFound Failure.
     */
    fun searchVendors(text: String, category: String): Single<Result<RemoteSearchVendorResponseEntity, CustomError>>
    /**
     * Comes from the core API, typed as RemoteVendorCategoryEntity, unlike the raw JSON that
     * getCategories returns.
     */
    fun fetchCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>>
    /**
     * The metadata flag is sent as hired, with true as 1 and false as 0.
     */
    fun addVendor(vendorId: String, categoryId: String, metadata: Boolean): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>
}
