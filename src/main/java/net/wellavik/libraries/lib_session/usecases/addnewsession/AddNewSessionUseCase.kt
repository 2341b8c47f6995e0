/*
 * Contract implemented by AddNewSession; as an operator invoke, callers run it like a function.
 */
package net.wellavik.libraries.lib_session.usecases.addnewsession

interface AddNewSessionUseCase {
    /** Counts a new session of the app and stamps its start (and, on the first one, the install). */
    operator fun invoke()
}
