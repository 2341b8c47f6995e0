/*
 * Saves guest layer input through GuestLayerRepository and returns a Single that emits a Result
 * instead of signalling an error.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestLayerRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

class SaveGuestLayerInfo(private val repository: GuestLayerRepository) : SaveGuestLayerInfoUseCase {
    override fun save(input: GuestLayerInfoInput): Single<Result<Boolean, ErrorResponse>> {
        // Error recovery runs before map, so a thrown error first becomes an Unexpected failure
        // and then an ErrorResponse.
        return repository.saveGuestLayerInfo(input)
            .onErrorResumeNext(SaveInfoErrorMapper)
            .map(SaveInfoResultMapper)
    }
}
