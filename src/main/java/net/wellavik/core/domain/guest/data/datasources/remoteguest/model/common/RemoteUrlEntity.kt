/*
 * Wraps a single, non-null URL.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

data class RemoteUrlEntity(val url: String)
