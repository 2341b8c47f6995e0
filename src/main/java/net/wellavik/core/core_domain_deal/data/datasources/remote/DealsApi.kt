/*
 * Declares the Retrofit endpoints for listing deals and opting in to them, with paths relative to
 * the service's base URL.
 */
package net.wellavik.core.core_domain_deal.data.datasources.remote

import io.reactivex.Single
import net.wellavik.core.core_domain_deal.data.datasources.remote.model.DealModel
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DealsApi {

    @GET("tools/main/deals")
    fun fetchDeals(): Single<Response<PojoResponse<DealModel>>>

    /**
     * Retrofit repeats dealIds[] once per id, e.g. [3, 7] gives dealIds[]=3&dealIds[]=7.
     */
    @POST("tools/main/deals/optIn")
    fun optInDeal(
        @Query("dealIds[]") dealIds: List<Int>,
        @Query("platform") platform: Int = 2
    ): Single<Response<Any>>
}
