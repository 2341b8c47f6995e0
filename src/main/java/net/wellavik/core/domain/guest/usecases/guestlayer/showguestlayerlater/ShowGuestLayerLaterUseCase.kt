/*
 * Declares a no-argument use case, called as a function, that answers with a Boolean Result.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface ShowGuestLayerLaterUseCase {
    operator fun invoke(): Single<Result<Boolean, ErrorResponse>>
}
