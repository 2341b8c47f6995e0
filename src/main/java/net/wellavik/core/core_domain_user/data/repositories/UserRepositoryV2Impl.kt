/*
 * Implements UserProfileRepository over a remote profile source. Profile reads are converted into
 * UserProfileResponse, and field updates are delegated directly.
 */
package net.wellavik.core.core_domain_user.data.repositories

import net.wellavik.core.core_domain_user.data.datasources.RemoteUserProfileDataSource
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse
import net.wellavik.core.core_domain_user.domain.repositories.UserProfileRepository

import net.wellavik.libraries.base.interfaces.Converter

internal class UserRepositoryV2Impl(private val remoteDataSource: RemoteUserProfileDataSource) :
    UserProfileRepository, Converter {

    override suspend fun getUserProfile(userId: String): UserProfileResponse =
        remoteDataSource.getUserProfile(userId).convert(UserProfileResponse::class)

    /**
     * updateUserFields calls the source's updateUserProfile. It passes the input through without
     * conversion and returns whatever the source returns.
     */
    override suspend fun updateUserFields(userId: String, input: UpdateUserFieldsInput) =
        remoteDataSource.updateUserProfile(userId, input)
}
