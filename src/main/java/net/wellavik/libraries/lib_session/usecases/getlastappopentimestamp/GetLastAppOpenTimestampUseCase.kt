/*
 * Koin binds this to GetLastAppOpenTimestamp; calling it yields a nullable Long.
 */
package net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp

interface GetLastAppOpenTimestampUseCase {
    operator fun invoke(): Long?
}
