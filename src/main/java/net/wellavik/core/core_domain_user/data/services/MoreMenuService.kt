/*
 * Retrofit GET of the more menu, internal to the module; it answers with an envelope holding
 * either the menu or an error.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface MoreMenuService {

    /** isPro is 1 for a vendor (professional) account, 0 otherwise. */
    @GET("menu")
    suspend fun getMoreMenu(@Query("isPro") isPro: Int): RemoteMoreMenuResponse
}
