/*
 * Converts the domain tracking input to the remote data source's model and forwards it, so
 * TrackingRepository callers get the remote Single directly.
 */
package net.wellavik.core.core_domain_tracking.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.RemoteTrackingDataSource
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class SendInternalTrackingsRepositoryImpl(
    private val remoteDS: RemoteTrackingDataSource
) : TrackingRepository, Converter {

    override fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>> =
        try {
            remoteDS.sendInternalTrackings(input.convert(RemoteSendInternalTrackingsInput::class))
        } catch (e: Exception) {
            Single.just(Failure(Unexpected(cause = e)))
        }
}
