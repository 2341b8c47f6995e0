/*
 * Implements SettingsRepository by delegating each call to a remote settings source. Settings
 * reads become SettingsEntity, and the email and password updates keep only their responses'
 * cookies as CookiesEntity. The other calls return the source's result unchanged.
 */
package net.wellavik.core.core_domain_user.data.repositories

import io.reactivex.Single

import net.wellavik.core.core_domain_user.data.datasources.RemoteUserSettingsDataSource
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity
import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.interfaces.Converter

class UserSettingsRepositoryImpl(
        private val remoteDataSource: RemoteUserSettingsDataSource
) : SettingsRepository, Converter {

    override suspend fun getSettings(userId: String) =
            remoteDataSource.getSettings(userId).convert(SettingsEntity::class)

    override suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput) =
            remoteDataSource.updateCommunitySettings(userId, input)

    /**
     * When the response carries no cookies, an empty CookiesEntity() is returned instead of null,
     * so callers always get a non-null value.
     */
    override suspend fun editUserEmail(userId: String, email: String): CookiesEntity =
            remoteDataSource.editUserEmail(userId, email).cookies?.convert(CookiesEntity::class)
                    ?: CookiesEntity()

    override suspend fun updatePasswordSettings(bdeRemember: String, secureId: String): CookiesEntity =
            remoteDataSource.updatePasswordSettings(bdeRemember, secureId).cookies?.convert(CookiesEntity::class)
                    ?: CookiesEntity()

    /**
     * Delegates to the source's deactivateAccount with the same three arguments.
     */
    override suspend fun updateCookieValue(userId: String, secureId: String, token: String) =
            remoteDataSource.deactivateAccount(userId, secureId, token)

    override suspend fun updateCookieFlag(userId: String, flag: Int) =
            remoteDataSource.unlinkAccount(userId, flag)

    /**
     * This method is not suspending, unlike the others. It returns editUserEmailObservable's
     * Single unchanged, leaving subscription and threading to the caller.
     */
    override fun sendSettingsRequest(userId: String, email: String): Single<Result<Any, CustomError>> =
            remoteDataSource.editUserEmailObservable(userId, email)
}
