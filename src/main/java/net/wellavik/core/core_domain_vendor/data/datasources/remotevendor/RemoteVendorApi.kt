/*
 * Retrofit contracts for three backends: the vendor directory, the user's vendor team and the core
 * categories. Every call returns an RxJava Single of a Retrofit Response, so HTTP error codes
 * arrive as a Response rather than as an error. RemoteVendorDataSourceImpl builds these services
 * per base URL and turns each Response into a Result. Retrofit leaves out any query or form
 * parameter whose value is null, and each element of an Iterable query becomes its own repeated
 * parameter.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import com.google.gson.JsonObject
import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Directory replies whose results are a list of raw JSON objects.
 */
private typealias Items = Single<Response<RemotePojoTrackingResponse<List<JsonObject>>>>
/**
 * Directory replies whose results are a single raw JSON object.
 */
private typealias Page = Single<Response<RemotePojoTrackingResponse<JsonObject>>>

/** The vendor directory API (the "base_url_vendors" base). */
@JvmSuppressWildcards
interface RemoteDirectoryApi {

    @GET("directory/categories")
    fun getCategories(): Items

    // A null query sends no query parameter at all.
    @GET("directory/suggests")
    fun getSuggests(@Query("query") query: String?): Items

    @GET("directory/favourites")
    fun getFavourites(): Page

    // With FormUrlEncoded, the four values go in the request body. A null trackingId or locale is
    // left out.
    @FormUrlEncoded
    @POST("directory/favourites")
    fun addToFavourites(
        @Field("vendorId") vendorId: String,
        @Field("reducedUrl") reducedUrl: String,
        @Field("trackingId") trackingId: String?,
        @Field("locale") locale: String?
    ): Single<Response<Unit>>

    // The track value goes out as 1 or 0, which the data source derives from a Boolean.
    @GET("directory/filters")
    fun getFilters(
        @Query("categoryId") categoryId: String?,
        @Query("vendorId") vendorId: String?,
        @Query("price") price: String?,
        @Query("city") city: String?,
        @Query("locale") locale: String?,
        @Query("trackingId") trackingId: String?,
        @Query("track") track: Int
    ): Items

    // The sectorId and name values are both optional; the data source fills them from serviceName
    // and vendorName.
    @GET("directory/vendors/search")
    fun getVendorsByName(@Query("sectorId") sectorId: String?, @Query("name") name: String?): Items

    @GET("directory/messages")
    fun getMessages(): Page

    // The cityName value is sent under the query name text.
    @GET("directory/cities")
    fun getCities(
        @Query("countryId") countryId: Int,
        @Query("text") cityName: String?,
        @Query("userId") userId: String?
    ): Items

    /** The multi-choice filters go out as repeated `name[]` values. */
    @GET("directory/vendors")
    fun getVendors(
        @QueryMap query: Map<String, Any>,
        @Query("faqs[]") faqs: Iterable<Any?>?,
        @Query("availability[]") availability: Iterable<Any?>?,
        @Query("popularPriceRange[]") popularPriceRange: Iterable<Any?>?,
        @Query("capacityRange[]") capacityRange: Iterable<Any?>?,
        @Query("diversity[]") diversity: Iterable<Any?>?
    ): Page

    /** A directory page given by its URL, relative to the base. */
    @GET
    fun getVendorsByUrl(@Url url: String, @Query("itemsPerPage") pageSize: Int?): Page
}

/** The user's vendor team on the user API: find a vendor by name and add it. */
interface RemoteVendorTeamApi {

    /**
     * Both query values are required and are always sent.
     */
    @GET("team/vendors/search")
    fun searchVendors(
        @Query("text") text: String,
        @Query("categoryId") categoryId: String
    ): Single<Response<PojoResponse<RemoteSearchVendorResponseEntity?>>>

    /**
     * The hired value is an int flag; the data source sends 1 or 0 from its Boolean metadata
     * argument.
     */
    @FormUrlEncoded
    @POST("team/vendors")
    fun addVendor(
        @Field("vendorId") vendorId: String,
        @Field("categoryId") categoryId: String,
        @Field("hired") hired: Int
    ): Single<Response<PojoResponse<RemoteSearchVendorAddedEntity?>>>
}

/** The vendor categories on the core API. */
interface RemoteVendorCategoriesApi {

    /**
     * The list comes wrapped in PojoResponse, and the data source turns a null response field into
     * NotFound.
     */
    @GET("vendors/categories")
    fun getCategories(): Single<Response<PojoResponse<List<RemoteVendorCategoryEntity>?>>>
}
