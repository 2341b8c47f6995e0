/*
 * Asks GuestLayerRepository to show the guest layer later and returns a Single of Result, with
 * thrown errors caught and failures mapped to ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestLayerRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

class ShowGuestLayerLater(private val repository: GuestLayerRepository) : ShowGuestLayerLaterUseCase {
    override fun invoke(): Single<Result<Boolean, ErrorResponse>> {
        // Thrown errors become failures before the map step sees them.
        return repository.showGuestLayerLater()
            .onErrorResumeNext(ShowLaterErrorMapper)
            .map(ShowLaterResultMapper)
    }
}
