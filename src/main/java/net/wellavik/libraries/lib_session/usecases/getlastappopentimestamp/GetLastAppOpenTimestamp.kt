/*
 * Returns the last app-open timestamp straight from SessionRepository, and a null result reaches
 * the caller as is.
 */
package net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

internal class GetLastAppOpenTimestamp(
    private val sessionRepository: SessionRepository
) : GetLastAppOpenTimestampUseCase {
    override fun invoke(): Long? {
        return sessionRepository.getLastAppOpenTimestamp()
    }
}
