package net.wellavik.core.domain.guest.usecases.getlistofguests

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

// Turns a stream error into a failed result so the stream itself completes normally.
object UnexpectedErrorMapper :
	(Throwable) -> SingleSource<Result<List<GuestEntity>, CustomError>> {
	override fun invoke(exception: Throwable): SingleSource<Result<List<GuestEntity>, CustomError>> {
		// Emits a Failure value so onErrorResumeNext continues; the throwable is kept in
		// Unexpected and not rethrown.
		return Single.just(
			Failure(Unexpected(cause = exception))
		)
	}

}
