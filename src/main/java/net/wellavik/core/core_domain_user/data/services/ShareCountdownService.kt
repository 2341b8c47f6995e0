/*
 * Retrofit endpoint that fetches share countdown data from a fixed path with no user id, wrapped
 * in PojoResponse.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.http.GET

internal interface ShareCountdownService {

    @GET("tools/main/shareCountdown")
    suspend fun getShareCountdown(): PojoResponse<RemoteShareCountdownEntity>
}
