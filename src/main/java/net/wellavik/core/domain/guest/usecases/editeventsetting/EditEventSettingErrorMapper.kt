/*
 * Supplies the fallback for an event-settings update stream that signals an error, wrapping the
 * throwable as the cause of an Unexpected error in a Failure emitted by a one-item Single.
 */
package net.wellavik.core.domain.guest.usecases.editeventsetting

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

/** Turns any stream error into an [Unexpected] failure. */
internal object EditEventSettingErrorMapper: (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {

    override fun invoke(throwable: Throwable): SingleSource<out Result<Boolean, CustomError>> =
        Single.just(Failure(Unexpected(cause = throwable)))

}
