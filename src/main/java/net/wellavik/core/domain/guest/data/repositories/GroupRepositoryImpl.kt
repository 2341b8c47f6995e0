/*
 * Implements GuestGroupRepository against the remote guest data source. Edit and add send each
 * emitted Result through convertResult with GroupEntity as the target type, and delete returns the
 * source's Single unchanged.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestGroupRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.interfaces.Converter

class GroupRepositoryImpl(
    private val remoteGuestDS: RemoteGuestDataSource
) : GuestGroupRepository, Converter {

    override fun editGroup(id: Int, name: String) : Single<Result<GroupEntity, CustomError>> {
        // The conversion runs inside map, so it happens once for each emission, on whatever thread
        // emits the remote Result, and only after subscription.
        return remoteGuestDS.fetchGroup(id,name).map{
            it.convertResult(GroupEntity::class)
        }
    }

    override fun addGroup(name: String): Single<Result<GroupEntity, CustomError>> {
        return remoteGuestDS.fetchGroupByName(name).map {
            it.convertResult(GroupEntity::class)
        }
    }

    override fun deleteGroup(id: Int): Single<Result<Boolean, CustomError>> = remoteGuestDS.cancelEvent(id)
}
