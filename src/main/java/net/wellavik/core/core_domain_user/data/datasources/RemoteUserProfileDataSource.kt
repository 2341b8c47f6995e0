/*
 * Module-internal contract for reading a user's remote profile response and sending field updates
 * to it, both suspending and keyed by user id.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput

internal interface RemoteUserProfileDataSource {
    suspend fun getUserProfile(userId: String): RemoteUserProfileResponse
    suspend fun updateUserProfile(userId: String, updateUserFieldsInput: UpdateUserFieldsInput)
}
