/*
 * Gathers optional profile and wedding details in mutable nullable properties, so an instance can
 * start empty and have fields assigned one at a time; any field left unset stays null.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UpdateUserFieldsInput(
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
