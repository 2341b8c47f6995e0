/*
 * Module-internal contract for fetching the remote more-menu entity, selected by an isPro flag.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity

internal interface MoreMenuRemoteDataSource {
    suspend fun getMoreMenu(isPro: Boolean): RemoteMoreMenuEntity
}
