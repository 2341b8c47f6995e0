/*
 * Declares the locations HTTP GET endpoints. Each one returns a Single of the raw Retrofit
 * Response, so callers see status codes and error bodies as well as parsed bodies.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations

import io.reactivex.Single

import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.libraries.base.classes.PojoResult

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service interface for the Locations API.
 */
interface RemoteLocationsApi {

    @GET("countries/all")
    fun getCountries(): Single<Response<PojoResult<List<RemoteCountryEntity>>>>

    /**
     * The country id is sent as the idPais query parameter.
     */
    @GET("cities/search")
    fun getCities(
        @Query("searchText") searchText: String,
        @Query("idPais") countryId: String,
    ): Single<Response<PojoResult<List<RemoteCityEntity>>>>

}
