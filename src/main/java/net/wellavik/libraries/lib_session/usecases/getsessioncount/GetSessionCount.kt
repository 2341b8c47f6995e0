/*
 * Returns the session count read from SessionRepository, with no caching, so every call hits the
 * repository.
 */
package net.wellavik.libraries.lib_session.usecases.getsessioncount

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

internal class GetSessionCount(
    private val sessionRepository: SessionRepository
) : GetSessionCountUseCase {
    override fun invoke(): Long {
        return sessionRepository.getSessionCount()
    }
}
