/*
 * Declares the remote side of internal tracking: one call that takes a
 * RemoteSendInternalTrackingsInput and emits, once, a Result holding either a Boolean or a
 * CustomError.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteTrackingDataSource {
    fun sendInternalTrackings(input: RemoteSendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
