/*
 * Fetches the profile from UserProfileRepository and converts it through Converter into the class
 * the caller names. Any failure is mapped to one of two ErrorResponse kinds.
 */
package net.wellavik.core.core_domain_user.usecases.getuserprofile

import kotlin.reflect.KClass
import net.wellavik.core.core_domain_user.domain.repositories.UserProfileRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

interface GetUserProfileUseCase {
    /** The user's profile as [clazz]; throws an ErrorResponse on failure. */
    suspend operator fun <T : Any> invoke(userId: String, clazz: KClass<T>): T
}

class GetUserProfileUseCaseImpl(private val repository: UserProfileRepository) : GetUserProfileUseCase, Converter {
    override suspend fun <T : Any> invoke(userId: String, clazz: KClass<T>): T =
        try {
            repository.getUserProfile(userId).convert(clazz)
        } catch (throwable: Throwable) {
            // A NoInternet becomes ErrorResponse.NoInternet. Anything else, a conversion failure
            // included, becomes ErrorResponse.Unexpected, with the original passed along.
            throw if (throwable is NoInternet) ErrorResponse.NoInternet(throwable) else ErrorResponse.Unexpected(throwable)
        }
}
