package net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

internal class SetFirstLoginTimestamp(
    private val sessionRepository: SessionRepository
) : SetFirstLoginTimestampUseCase {
    /**
     * Repeated calls keep the first stored login time, because the existing value is checked
     * before any write.
     */
    override fun invoke() {
        // Solo se guarda si aún no existe un timestamp de primer login
        sessionRepository.takeIf { it.getFirstLoginTimestamp() == null }?.setFirstLoginTimestamp()
    }
}
