/*
 * A contract for loading one user's settings into a class the caller chooses.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings

import kotlin.reflect.KClass

interface GetUserSettingsUseCase {
    /** Throws an ErrorResponse on failure. */
    suspend fun <T : Any> execute(userId: String, clazz: KClass<T>): T
}
