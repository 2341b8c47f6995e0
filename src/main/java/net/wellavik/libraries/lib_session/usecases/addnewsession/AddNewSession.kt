/*
 * Implements AddNewSessionUseCase by delegating to incrementSessionCount, which does the counting
 * and all timestamp writes.
 */
package net.wellavik.libraries.lib_session.usecases.addnewsession

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

internal class AddNewSession(
    private val sessionRepository: SessionRepository
) : AddNewSessionUseCase {
    override fun invoke() = sessionRepository.incrementSessionCount()
}
