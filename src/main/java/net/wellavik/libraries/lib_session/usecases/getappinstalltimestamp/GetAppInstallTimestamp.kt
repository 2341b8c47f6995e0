/*
 * Returns the app install timestamp by delegating to SessionRepository, passing its nullable
 * result through unchanged.
 */
package net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

internal class GetAppInstallTimestamp(private val sessionRepository: SessionRepository) : GetAppInstallTimestampUseCase {
    override fun invoke(): Long? {
        return sessionRepository.getAppInstallTimestamp()
    }
}
