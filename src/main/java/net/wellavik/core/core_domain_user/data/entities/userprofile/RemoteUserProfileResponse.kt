/*
 * Gives the domain UserProfileResponse a data-layer name; both are the same type.
 */
package net.wellavik.core.core_domain_user.data.entities.userprofile

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

typealias RemoteUserProfileResponse = UserProfileResponse
