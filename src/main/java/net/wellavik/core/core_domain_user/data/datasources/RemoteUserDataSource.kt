/*
 * Contract for fetching the share-countdown entity from a remote source as a suspending call with
 * no arguments.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity

interface RemoteUserDataSource {
    suspend fun getShareCountdown(): RemoteShareCountdownEntity
}
