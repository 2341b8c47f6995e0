/*
 * Gives the domain ShareCountdownEntity a data-layer name; both are the same type.
 */
package net.wellavik.core.core_domain_user.data.entities.sharecountdown

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdownEntity

typealias RemoteShareCountdownEntity = ShareCountdownEntity
