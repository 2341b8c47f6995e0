/*
 * Koin binds this to GetSessionCount; calling it yields a non-null Long.
 */
package net.wellavik.libraries.lib_session.usecases.getsessioncount

interface GetSessionCountUseCase {
    operator fun invoke(): Long
}
