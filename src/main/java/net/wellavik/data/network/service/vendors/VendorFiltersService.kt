package net.wellavik.data.network.service.vendors

import io.reactivex.Single
import net.wellavik.data.network.models.vendors.ProvidersCitiesResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The vendor directory (the "base_url_vendors" base) as the expanded filters use it. */
interface VendorFiltersService {

    /** The towns of country [countryId] whose name holds [text]. */
    @GET("directory/cities")
    fun getCities(@Query("countryId") countryId: Int, @Query("text") text: String?): Single<ProvidersCitiesResponse>
}
