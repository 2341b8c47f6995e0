/*
 * Turns the remote upload stream for a chat attachment into domain results by mapping each
 * emission from MessagesApi.uploadAttachment. A Failure passes through unchanged, and a Success is
 * rebuilt as a Progression of AttachmentEntity. A conversion error becomes a Failure wrapping
 * Unexpected instead of an error signal, so the mapping itself never ends the stream.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import io.reactivex.Observable
import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.MessagesApi
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class AttachmentRepositoryImpl(
    private val remoteDataSource: MessagesApi,
): AttachmentRepository, Converter {

    override fun uploadAttachment(chatId: Int, file: File): Observable<Result<Progression<AttachmentEntity>, CustomError>> {
        // Each emission carries a percent and an optional result. While the result is null, no
        // conversion runs and the Progression holds the percent with a null entity.
        return remoteDataSource.uploadAttachment(chatId, file).map { rxOut->
            when(rxOut) {
                is Failure -> rxOut
                is Success ->
                    try {
                        Success(
                            Progression<AttachmentEntity>(
                                rxOut.value.percent,
                                rxOut.value.result?.let { it.convert(AttachmentEntity::class) }
                            )
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
            }
        }
    }

}
