/*
 * Supplies the fallback for a table-deletion stream that signals an error: the throwable becomes
 * the cause of an Unexpected error inside a Failure, emitted by a one-item Single.
 */
package net.wellavik.core.domain.guest.usecases.deletetable

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

/** Turns any stream error into an [Unexpected] failure. */
internal object DeleteTableErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {

    override fun invoke(throwable: Throwable): SingleSource<out Result<Boolean, CustomError>> =
        Single.just(Failure(Unexpected(cause = throwable)))
}
