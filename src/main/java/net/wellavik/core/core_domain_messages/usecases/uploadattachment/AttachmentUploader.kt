/*
 * Declares an upload of a file for an id that streams progress, with the finished result converted
 * to the type the caller asks for.
 */
package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import io.reactivex.Observable
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

interface AttachmentUploader {

    fun <T : Any> uploadAttachment(
        id: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>>
}
