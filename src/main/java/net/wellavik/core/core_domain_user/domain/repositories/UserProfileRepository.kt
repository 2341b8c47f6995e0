/*
 * Contract for loading a user's profile as a UserProfileResponse and for updating its fields from
 * an UpdateUserFieldsInput. Both methods suspend and take a string userId.
 */
package net.wellavik.core.core_domain_user.domain.repositories

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

interface UserProfileRepository {
    suspend fun getUserProfile(userId: String): UserProfileResponse
    suspend fun updateUserFields(userId: String, input: UpdateUserFieldsInput)
}
