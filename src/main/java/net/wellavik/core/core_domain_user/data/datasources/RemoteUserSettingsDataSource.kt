/*
 * Declares the remote operations on a user's settings: reading them, changing community settings,
 * email and password, and deactivating or unlinking the account.
 */
package net.wellavik.core.core_domain_user.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteUserSettingsDataSource {
    suspend fun getSettings(userId: String): RemoteSettingsEntity
    suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput)
    suspend fun editUserEmail(userId: String, email: String): RemoteUserSettingsCookiesResponse
    suspend fun updatePasswordSettings(userId: String, password: String): RemoteUserSettingsCookiesResponse
    suspend fun deactivateAccount(userId: String, password: String, reason: String)
    suspend fun unlinkAccount(userId: String, type: Int)

    /**
     * Unlike the suspend functions, reports the outcome as a Result holding either a value or a
     * CustomError inside an RxJava Single, instead of returning or throwing directly.
     */
    fun editUserEmailObservable(userId: String, email: String):
            Single<Result<Any, CustomError>>
}
