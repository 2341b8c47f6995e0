/*
 * Supplies the error fallback for the invitation stream by wrapping any Throwable as
 * Failure(Unexpected), with the throwable kept as its cause.
 */
package net.wellavik.core.domain.guest.usecases.getinvitationinfo

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

// Turns a stream error into a failed result so the stream itself completes normally.
object UnexpectedErrorMapper : (Throwable) -> SingleSource<Result<InvitationInfoEntity, CustomError>> {
	override fun invoke(exception: Throwable): SingleSource<Result<InvitationInfoEntity, CustomError>> {
		// Single.just emits the failure as a normal value, so the stream carries on downstream as
		// a success.
		return Single.just(
			Failure(Unexpected(cause = exception))
		)
	}

}
