/*
 * Recovers from a throwable on the event settings stream by emitting Failure(Unexpected) with that
 * throwable as cause; its JsonElement type must match the repository's Single for
 * onErrorResumeNext to accept it.
 */
package net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen

import com.google.gson.JsonElement
import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object ShareScreenErrorMapper : Function1<Throwable, Single<Result<JsonElement, CustomError>>> {
    override fun invoke(error: Throwable): Single<Result<JsonElement, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))
}
