package net.wellavik.core.core_domain_user.data.entities.moremenu

import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity
import net.wellavik.data.base.ErrorResponse

/** The backend sends the menu in the shape of the domain entity. */
typealias RemoteMoreMenuEntity = MoreMenuEntity

/** The envelope of the menu: the menu, or an error. */
class RemoteMoreMenuResponse(val result: RemoteMoreMenuEntity? = null, val error: ErrorResponse? = null)
