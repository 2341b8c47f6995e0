/*
 * Loads the friend list from MessagesApi and converts each entry to a FriendEntity, passing a
 * remote Failure through unchanged.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.MessagesApi
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import net.wellavik.core.core_domain_messages.domain.repositories.FriendRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

internal class FriendRepositoryImpl(
    private val remoteDataSource: MessagesApi,
): FriendRepository, Converter {
    override fun getAll(): Single<Result<List<FriendEntity>, CustomError>> {
        return remoteDataSource.fetchFriends().map { rxOut->
            when(rxOut) {
                is Failure -> rxOut

                is Success -> {
                    // Conversion is done per entry, so one bad entry drops only itself. With three
                    // entries where the second throws, the result is Success holding the first and
                    // third in their original order. If every entry fails, the result is Success
                    // with an empty list, not a Failure.
                    val list = arrayListOf<FriendEntity>()
                    // Friends that cannot be converted are skipped
                    rxOut.value.forEach {
                        try {
                            list.add(
                                it.convert(FriendEntity::class)
                            )
                        } catch (e: Exception) { }
                    }
                    Success(list)
                }
            }
        }
    }

}
