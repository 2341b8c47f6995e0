/*
 * Applies a user's community settings change: the input is converted through Converter into
 * CommunitySettingsInput, then passed with the user id to
 * SettingsRepository.updateCommunitySettings. Failures from either step reach the caller only as
 * an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings

import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

class ChangeUserCommunitySettingsUseCaseImpl(
    private val repository: SettingsRepository
) : ChangeUserCommunitySettingsUseCase, Converter {
    override suspend fun execute(userId: String, input: ChangeUserCommunitySettingsInput) {
        try {
            val converted = input.convert(CommunitySettingsInput::class)
            repository.updateCommunitySettings(userId, converted)
        } catch (t: Throwable) {
            throw t.toErrorResponse()
        }
    }

    /**
     * Only NoInternet gets its own case; every other throwable becomes Unexpected, wrapping the
     * original.
     */
    fun Throwable.toErrorResponse(): ErrorResponse = when(this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
