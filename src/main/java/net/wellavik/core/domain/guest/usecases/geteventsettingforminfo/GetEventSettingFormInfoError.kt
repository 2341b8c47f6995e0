/*
 * Declares the one error kind for fetching the event settings form info, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingforminfo

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetEventSettingFormInfoError : ErrorResponse() {
    data class FormInfoFetchError(override val cause: Throwable? = null) : GetEventSettingFormInfoError()
}
