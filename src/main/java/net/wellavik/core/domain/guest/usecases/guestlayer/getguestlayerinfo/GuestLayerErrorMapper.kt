/*
 * Replaces any throwable from the guest layer info stream with a Single emitting
 * Failure(Unexpected(cause = exception)). It keeps the GuestLayerInfoEntity type, so the stream
 * resumes as a Result value.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object GuestLayerErrorMapper : Function1<Throwable, Single<Result<GuestLayerInfoEntity, CustomError>>> {
    override fun invoke(exception: Throwable): Single<Result<GuestLayerInfoEntity, CustomError>> =
        Single.just(Failure(Unexpected(cause = exception)))
}
