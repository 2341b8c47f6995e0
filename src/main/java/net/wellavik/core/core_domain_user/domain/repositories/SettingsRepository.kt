/*
 * Declares the account settings operations, each keyed by userId: reading settings and updating
 * community, email, password and cookie values. Every method suspends except sendSettingsRequest,
 * which returns an RxJava Single of a Result that holds either Any or a CustomError.
 */
package net.wellavik.core.core_domain_user.domain.repositories

import io.reactivex.Single

import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface SettingsRepository {
    suspend fun getSettings(userId: String): SettingsEntity
    suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput)
    /**
     * Email and password changes give the new session cookies; the cookie updates take only userId.
     */
    suspend fun editUserEmail(userId: String, email: String): CookiesEntity
    suspend fun updatePasswordSettings(userId: String, password: String): CookiesEntity
    /**
     * These two updates return nothing, so a caller gets no confirmation value beyond normal
     * completion.
     */
    suspend fun updateCookieValue(userId: String, key: String, value: String)
    suspend fun updateCookieFlag(userId: String, flag: Int)
    fun sendSettingsRequest(userId: String, token: String): Single<Result<Any, CustomError>>
}
