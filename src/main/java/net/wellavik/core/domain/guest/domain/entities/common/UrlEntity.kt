/*
 * Carries one URL string; InvitationRepository.uploadCover returns it.
 */
package net.wellavik.core.domain.guest.domain.entities.common

data class UrlEntity(val url: String)
