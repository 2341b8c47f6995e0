/*
 * A contract for changing a user's email, with the result type chosen by the caller through a
 * KClass.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.editemail

import kotlin.reflect.KClass

interface EditEmailUseCase {
    /** Changes the email; gives the new session cookies as [clazz]. Throws an ErrorResponse on failure. */
    suspend fun <T : Any> execute(userId: String, email: String, clazz: KClass<T>): T
}
