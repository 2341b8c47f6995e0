/*
 * Declares the import use case as a function call that takes one ImportGuestInput and answers with
 * a Boolean Result.
 */
package net.wellavik.core.domain.guest.usecases.importguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Imports contacts as guests, into an event when one is given. */
interface ImportGuestUseCaseContract {
    operator fun invoke(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>>
}
