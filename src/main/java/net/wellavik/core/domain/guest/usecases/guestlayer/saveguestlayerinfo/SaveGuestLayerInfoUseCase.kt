/*
 * Declares saving guest-layer info given as a GuestLayerInfoInput, answering with a Boolean
 * Result.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SaveGuestLayerInfoUseCase {
    fun save(input: GuestLayerInfoInput): Single<Result<Boolean, ErrorResponse>>
}
