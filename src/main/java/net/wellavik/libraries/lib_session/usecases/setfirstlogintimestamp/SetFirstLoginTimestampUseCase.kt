/*
 * Koin binds this to SetFirstLoginTimestamp; calling it returns nothing.
 */
package net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp

interface SetFirstLoginTimestampUseCase {
    operator fun invoke()
}
