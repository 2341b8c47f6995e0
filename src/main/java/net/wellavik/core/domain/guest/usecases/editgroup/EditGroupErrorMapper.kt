/*
 * Supplies the fallback for a group-edit stream that signals an error: the throwable becomes the
 * cause of an Unexpected error, wrapped in a Failure typed for a GroupEntity result and emitted by
 * a one-item Single.
 */
package net.wellavik.core.domain.guest.usecases.editgroup

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

/** Turns any stream error into an [Unexpected] failure. */
internal object EditGroupErrorMapper : (Throwable) -> SingleSource<out Result<GroupEntity, CustomError>> {

    override fun invoke(throwable: Throwable): SingleSource<out Result<GroupEntity, CustomError>> =
        Single.just(Failure(Unexpected(cause = throwable)))
}
