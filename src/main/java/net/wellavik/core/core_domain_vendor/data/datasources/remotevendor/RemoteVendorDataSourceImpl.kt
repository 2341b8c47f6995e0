/*
 * Implements the vendor data source over HttpClient services. Each call builds a Retrofit service
 * for its base URL, makes the request and maps the Response through parse into Success or a typed
 * Failure; team and category replies are then unwrapped from PojoResponse. The internet check runs
 * while the Single is being built, so a Single that is held and subscribed later keeps that
 * earlier answer.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import io.reactivex.Single
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

/**
 * The directory on [vendorsApiUrl], the vendor team on [userApiUrl] and the vendor categories on
 * [coreApiUrl]. isInternetAvailable is read when each call builds its Single; without internet no
 * request is made.
 */
class RemoteVendorDataSourceImpl(
    private val httpClient: HttpClient,
    private val userApiUrl: String,
    private val coreApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean
) : RemoteVendorDataSource {

    /**
     * Asks httpClient for a service on every call. The directory base URL is resolved on first
     * use.
     */
    private fun directory() = httpClient.createService(RemoteDirectoryApi::class.java, vendorsApiUrl.value)
    private fun team() = httpClient.createService(RemoteVendorTeamApi::class.java, userApiUrl)

    override fun getVendors(serviceName: String?, vendorName: String?) =
        directory().getVendorsByName(serviceName, vendorName).toResult()

    override fun getCities(countryId: Int, cityName: String?, userId: String?) =
        directory().getCities(countryId, cityName, userId).toResult()

    /**
     * For example, path "vendors/flowers" with query "page=2" becomes "vendors/flowers?page=2". A
     * null or empty query requests the path as it is.
     */
    override fun getVendorMetadata(pageSize: Int?, path: String, query: String?) =
        directory().getVendorsByUrl(if (query.isNullOrEmpty()) path else "$path?$query", pageSize).toResult()

    override fun getSuggests(query: String?) = directory().getSuggests(query).toResult()

    override fun getMessages() = directory().getMessages().toResult()

    /**
     * A true shouldTrack is sent as track=1, and false as track=0.
     */
    override fun getFilters(
        categoryId: String?,
        vendorId: String?,
        price: String?,
        city: String?,
        locale: String?,
        trackingId: String?,
        shouldTrack: Boolean
    ) = directory().getFilters(categoryId, vendorId, price, city, locale, trackingId, if (shouldTrack) 1 else 0).toResult()

    override fun getCategories() = directory().getCategories().toResult()

    override fun getFavourites() = directory().getFavourites().toResult()

    /**
     * Keeps failures as they are and replaces the Unit body with true.
     */
    override fun addVendorToFavorites(vendorId: String, reducedUrl: String, trackingId: String?, locale: String?) =
        directory().addToFavourites(vendorId, reducedUrl, trackingId, locale).toResult().map { result ->
            when (result) {
                is Success -> Success(true)
                is Failure -> result
            }
        }

    /**
     * Only the map is sent; the five list filters are passed as null and so left out.
     */
    override fun getVendorMetadataByQuery(query: Map<String, Any?>) =
        directory().getVendors(query.withoutNulls(), null, null, null, null, null).toResult()

    override fun getVendorMetadataByFilters(
        twelfthCategoryId: Iterable<*>?,
        eighthCategoryId: Iterable<*>?,
        fourthCategoryId: Iterable<*>?,
        nineteenthCategoryId: Iterable<*>?,
        locale: Iterable<*>?,
        query: Map<String, Any?>
    ) = directory().getVendors(
        query.withoutNulls(),
        twelfthCategoryId,
        eighthCategoryId,
        fourthCategoryId,
        nineteenthCategoryId,
        locale
    ).toResult()

    override fun searchVendors(text: String, category: String) =
        team().searchVendors(text, category).toResult().unwrap()

    /**
     * Builds the categories service inline, on the core base URL.
     */
    override fun fetchCategories() =
        httpClient.createService(RemoteVendorCategoriesApi::class.java, coreApiUrl).getCategories().toResult().unwrap()

    override fun addVendor(vendorId: String, categoryId: String, metadata: Boolean) =
        team().addVendor(vendorId, categoryId, if (metadata) 1 else 0).toResult().unwrap()

    /**
     * Drops entries whose value is null; for example, {a=1, b=null} gives {a=1}. The cast only
     * retypes the map that remains.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.withoutNulls() = filterValues { it != null } as Map<String, Any>

    /**
     * With no internet, the request Single is never subscribed and a NoInternet Failure is emitted
     * instead. Transport errors raised while requesting pass through map as errors of the Single.
     */
    private fun <T : Any> Single<Response<T>>.toResult(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) map { it.parse() } else Single.just(Failure(NoInternet()))

    /** `{"response": null}` is NotFound, as is a 2xx without a body. */
    private fun <T : Any> Single<Result<PojoResponse<T?>, CustomError>>.unwrap(): Single<Result<T, CustomError>> =
        map { result ->
            when (result) {
                is Success -> result.value.response?.let { Success(it) } ?: Failure(NotFound())
                is Failure -> result
            }
        }

    /**
     * Maps the status code: 400 to BadRequest with its code, 401 to Unauthorized, 404 to NotFound,
     * and anything else unsuccessful, such as 500, to Unexpected.
     */
    private fun <T : Any> Response<T>.parse(): Result<T, CustomError> {
        val body = body()
        if (isSuccessful) return if (body != null) Success(body) else Failure(NotFound())
        // Reads the error body's text once into the cause's message. The message is null when the
        // reply has no error body.
        val cause = Throwable(errorBody()?.string())
        return Failure(
            when (code()) {
                400 -> BadRequest(code = 400, cause = cause)
                401 -> Unauthorized(cause)
                404 -> NotFound(cause)
                else -> Unexpected(cause)
            }
        )
    }
}
