package net.wellavik.libraries.lib_session.domain.repositories

/**
 * Repositorio de gestión de sesión
 */
interface SessionRepository {
    /**
     * Incrementa el contador de sesiones
     */
    fun incrementSessionCount()

    /**
     * Recuperamos el valor del contador de sesiones
     */
    fun getSessionCount(): Long

    /**
     * Recuperamos el timestamp del último acceso a la app
     */
    fun getLastAppOpenTimestamp(): Long?

    /**
     * Guarda el timestamp del primer login
     */
    fun setFirstLoginTimestamp()

    /**
     * Obtenemos el timestamp de instalación
     */
    fun getAppInstallTimestamp(): Long?

    /**
     * Obtenemos el timestamp del primer login
     */
    fun getFirstLoginTimestamp(): Long?
}
