/*
 * Retrofit endpoints for reading a user's profile and patching selected fields, both at the bare
 * user id path.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

internal interface UserProfileService {

    @GET("{userId}")
    suspend fun getUserProfile(
        @Path("userId") userId: String
    ): RemoteUserProfileResponse

    /**
     * With no declared return type the call yields Unit and discards any body, while error
     * statuses throw.
     */
    @PATCH("{userId}")
    suspend fun updateUserFields(
        @Path("userId") userId: String,
        @Body body: UpdateUserFieldsInput
    )
}
