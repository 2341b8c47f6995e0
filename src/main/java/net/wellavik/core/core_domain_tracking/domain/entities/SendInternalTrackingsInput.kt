/*
 * Domain shape of one internal tracking, nested as a track holding its extra data and its form
 * fields.
 */
package net.wellavik.core.core_domain_tracking.domain.entities

/**
 * One internal tracking (a sign-up lead, for example): the form's own fields and where the user came from. Every
 * constructor is positional in its callers, so the order of the parameters is part of the contract.
 */
data class SendInternalTrackingsInput(val track: SingleTrack) {

    /**
     * guid appears here, in ExtraData and in Fields; nothing in these classes ties the three
     * together, so callers must set each one.
     */
    data class SingleTrack(
        val typeId: String,
        val version: String,
        val guid: String,
        val extraData: ExtraData,
        val fields: Fields
    )

    /**
     * Every value is a non-null String without a default, so each one must be given.
     */
    data class ExtraData(
        val insertZone: String,
        val guid: String,
        val referrerUrl: String,
        val referrer: String,
        val referrerReduced: String,
        val mixpanelId: String
    )

    /**
     * legalTerms and privacyPolicy are Ints, while newsletter and every id are Strings, so numeric
     * ids must be converted before construction.
     */
    data class Fields(
        val guid: String,
        val userId: String,
        val legalTerms: Int,
        val privacyPolicy: Int,
        val surname: String,
        val partnerName: String,
        val partnerSurname: String,
        val name: String,
        val email: String,
        val address: String,
        val region: String,
        val cityId: String,
        val city: String,
        val countryId: String,
        val weddingDate: String,
        val phone: String,
        val roleId: String,
        val newsletter: String
    )
}
