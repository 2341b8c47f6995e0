/*
 * Koin binds this to GetAppInstallTimestamp; calling it yields a nullable Long.
 */
package net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp

interface GetAppInstallTimestampUseCase {
    operator fun invoke(): Long?
}
