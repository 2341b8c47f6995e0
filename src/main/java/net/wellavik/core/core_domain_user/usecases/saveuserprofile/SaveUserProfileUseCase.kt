/*
 * Saves profile changes. The nullable input is converted through Converter into
 * UpdateUserFieldsInput and handed to UserProfileRepository.updateUserFields, and failures are
 * recast as an ErrorResponse. Nothing is returned on success.
 */
package net.wellavik.core.core_domain_user.usecases.saveuserprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.repositories.UserProfileRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

/** The profile fields to change; null ones stay as they are. */
class SaveUserProfileV2Input(
    var username: String? = null,
    var fullname: String? = null,
    var partnerName: String? = null,
    var partnerRole: String? = null,
    var role: String? = null,
    var aboutMe: String? = null,
    var weddingDate: Long? = null,
    var eventStartTime: String? = null,
    var eventEndTime: String? = null,
    var countryId: Int? = null,
    var regionId: Int? = null,
    var cityId: Int? = null,
    var guestCount: Int? = null,
    var aboutMyWedding: String? = null,
    var phoneNumber: String? = null,
    var estimatedCost: String? = null,
    var venueId: Int? = null
)

interface SaveUserProfileUseCase {
    /** Throws an ErrorResponse on failure. */
    suspend operator fun invoke(userId: String, input: SaveUserProfileV2Input)
}

class SaveUserProfileUseCaseImpl(private val repository: UserProfileRepository) : SaveUserProfileUseCase, Converter {
    /**
     * An expression body, so the result is the repository call's own, which the interface fixes as
     * Unit.
     */
    override suspend fun invoke(userId: String, input: SaveUserProfileV2Input) =
        try {
            // The conversion runs inside the try, so a conversion error is also reported as
            // ErrorResponse.Unexpected.
            repository.updateUserFields(userId, input.convert(UpdateUserFieldsInput::class))
        } catch (throwable: Throwable) {
            // A NoInternet from the repository becomes ErrorResponse.NoInternet. Every other
            // throwable, an ErrorResponse included, is wrapped in ErrorResponse.Unexpected.
            throw if (throwable is NoInternet) ErrorResponse.NoInternet(throwable) else ErrorResponse.Unexpected(throwable)
        }
}
