/*
 * Implements the messages remote API by building services from the HttpClient on every call and
 * turning each Retrofit Response into a Result that holds either a value or a CustomError. Each
 * request Single goes through resolveResponse, which checks connectivity and maps HTTP status
 * codes to error types. Calls whose bodies are wrapped in PojoResponse are then unwrapped by
 * toFinalResult. Bodyless Void responses take a separate overload that yields Success(true).
 * Attachment upload is an Observable that merges percentage updates from the request body with the
 * final server response.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services.ToolsService
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services.UsersService
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.getFileName
import net.wellavik.libraries.base.extensions.booleanToInt
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.base.interfaces.MimeTypes
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.ProgressFileRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.File

/**
 * isInternetAvailable is read each time a request chain is built, not cached; userApiUrl is the
 * base for UsersService and toolsApiUrl for ToolsService.
 */
internal class RemoteMessagesDataSourceImpl(
        private val httpClient: HttpClient,
        private val userApiUrl: String,
        private val toolsApiUrl: String,
        private val isInternetAvailable: () -> Boolean,
) : MessagesApi,
        Converter,
        MimeTypes {

    /**
     * The service result carries a PojoResponse wrapper, so the resolved Result is mapped through
     * toFinalResult to expose only its response field.
     */
    override fun fetchFriends(): Single<Result<List<RemoteFriendEntity>, CustomError>> =
            createMessagesService().fetchFriends().resolveResponse().map { it.toFinalResult() }

    override fun fetchInbox(userId: Int, filter: String?, page: Int?): Single<Result<RemoteInboxEntity, CustomError>> =
            createMessagesService().fetchInbox(userId, filter, page).resolveResponse().map { it.toFinalResult() }

    override fun fetchConversation(conversationId: Int): Single<Result<RemoteConversationEntity, CustomError>> =
            createMessagesService().fetchConversation(conversationId).resolveResponse().map { it.toFinalResult() }

    override fun sendMessage(conversationId: Int,
                             recipientId: Int?,
                             body: String,
                             attachments: List<String>?,
                             extra: String?): Single<Result<RemoteConversationEntity.Message, CustomError>> =
            createMessagesService().sendMessage(conversationId, recipientId, body, attachments, extra)
                    .resolveResponse().map { it.toFinalResult() }

    /**
     * No PojoResponse unwrapping here: whichever resolveResponse overload matches the service
     * return type produces the Result directly.
     */
    override fun fetchMessage(messageId : Int, paymentToken : String): Single<Result<Any, CustomError>> =
            createMessagesService().fetchMessage(messageId,paymentToken).resolveResponse()

    /**
     * The only call routed to the tools service; the read flag is sent as an integer through
     * booleanToInt.
     */
    override fun markAsRead(conversationId: Int, read: Boolean): Single<Result<Any, CustomError>> =
            createToolsService().markAsRead(conversationId, read.booleanToInt()).resolveResponse()

    override fun deleteMessages(conversations: List<String>): Single<Result<Any, CustomError>> =
            createMessagesService().deleteMessages(conversations).resolveResponse()

    /**
     * The flag only selects the endpoint; both branches send the same conversation list and
     * resolve identically.
     */
    override fun archiveMessages(conversations: List<String>, archive: Boolean): Single<Result<Any, CustomError>> =
            if (archive) createMessagesService().archiveMessages(conversations).resolveResponse()
            else createMessagesService().unarchiveMessages(conversations).resolveResponse()

    /**
     * new selects the newer or the legacy state endpoint; both return the same wrapped entity and
     * are unwrapped the same way.
     */
    override fun fetchInboxState(conversations: List<String>, new: Boolean): Single<Result<RemoteInboxStateEntity, CustomError>> =
            if (new) createMessagesService().fetchInboxStateNew(conversations).resolveResponse().map { it.toFinalResult() }
            else createMessagesService().fetchInboxStateLegacy(conversations).resolveResponse().map { it.toFinalResult() }

    // Emits the upload progress, then the uploaded attachment at 100%
    override fun uploadAttachment(conversationId: Int, attachment: File): Observable<Result<Progression<RemoteAttachmentEntity>, CustomError>> =
            Observable.create { emitter ->
                if (!isInternetAvailable()) {
                    // Offline is reported as a Failure item followed by completion, not as
                    // onError, so subscribers see exactly one value.
                    emitter.onNext(Failure(NoInternet()))
                    emitter.onComplete()
                } else
                    try {
                        // The composite holds both the progress subscription and the upload
                        // subscription so they are released together. If the file's MIME type is
                        // unknown or cannot be parsed into a MediaType, the let is skipped and
                        // BadRequest is thrown, which the catch below turns into a Failure item.
                        CompositeDisposable().also { composite ->
                            attachment.getMimeTypeForFile()?.toMediaTypeOrNull()?.let { mediaType ->
                                val progressFileRequestBody = ProgressFileRequestBody(
                                        attachment,
                                        mediaType,
                                        1
                                )
                                // One form part named "file" carries the file name and a body that
                                // reports write progress; the progress subscription starts before
                                // the upload request is made.
                                MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", attachment.getFileName(), progressFileRequestBody).build()
                                        .also { body ->
                                            progressFileRequestBody.progress()
                                                    .subscribe { percentage -> emitter.onNext(Success(Progression(percentage))) }
                                                    .addTo(composite)
                                            // Subscribed with empty callbacks because all results
                                            // are forwarded to the outer emitter by the doOn
                                            // hooks. Transport exceptions reach the outer stream
                                            // through onError, unlike HTTP errors, which arrive as
                                            // Failure items.
                                            createMessagesService().uploadAttachment(conversationId, body)
                                                    .doOnDispose {
                                                        // Runs when the upload subscription is disposed, for
                                                        // example when the composite is disposed from the
                                                        // handlers below, so the outer stream is completed
                                                        // in that case too.
                                                        emitter.onComplete()
                                                        composite.dispose()
                                                    }
                                                    .doOnError { error ->
                                                        emitter.onError(error)
                                                        composite.dispose()
                                                    }
                                                    .doOnNext { response ->
                                                        when (val result = (response.toResult())) {
                                                            is Success -> {
                                                                // The last item pairs 100 percent with the unwrapped
                                                                // server entity, so consumers can tell the finished
                                                                // item from the earlier percentage-only ones.
                                                                emitter.onNext(Success(Progression(100f, result.value.response)))
                                                                emitter.onComplete()
                                                            }
                                                            is Failure -> emitter.onNext(result)
                                                        }
                                                        // Disposing after the single response stops any
                                                        // further progress items from reaching the emitter.
                                                        composite.dispose()
                                                    }
                                                    .subscribe({ }, { })
                                                    .addTo(composite)
                                        }
                            } ?: throw BadRequest(message = "MediaType not found")
                        }
                    }
                    catch (exception : CustomError) {
                        // Only CustomError is caught here, including the BadRequest for a missing
                        // media type. Other exceptions leave the create block and are delivered by
                        // RxJava as onError.
                        emitter.onNext(Failure(exception))
                        emitter.onComplete()
                    }
            }

    /**
     * Connectivity is checked when this is called, not on subscribe. When offline, the service
     * Single is never subscribed, so no request is sent.
     */
    private fun <T> Single<Response<T>>.resolveResponse(): Single<Result<T, CustomError>> =
            if (isInternetAvailable()) map { it.toResult() } else Single.just(Failure(NoInternet()))

    /**
     * Both overloads have a Single receiver and erase to the same JVM signature, so this one needs
     * a distinct JVM name to compile.
     */
    @JvmName("resolveEmptyResponse")
    private fun Single<Response<Void>>.resolveResponse(): Single<Result<Any, CustomError>> =
            if (isInternetAvailable()) map { it.toFinalResult() } else Single.just(Failure(NoInternet()))

    /**
     * A Void response has no body to return, so success becomes Success(true). On failure, the
     * error body text becomes the message of the wrapped Throwable.
     */
    private fun Response<Void>.toFinalResult() : Result<Any, CustomError> =
            if (isSuccessful) Success(true)
            else Failure(Throwable(errorBody()?.string()).toCustomError(code()))

    /**
     * Success keeps only value.response, dropping the wrapper; a Failure passes through unchanged
     * apart from its type.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> =
            when (this) {
                is Success  -> Success(value.response)
                is Failure  -> this
            }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
            when {
                // A successful status with a null body, such as 204, is reported as NotFound
                // without a cause.
                isSuccessful -> body()?.let { Success(it) } ?: Failure(NotFound())
                else -> Failure(
                        Throwable(errorBody()?.string())
                                .toCustomError(code())
                )
            }

    /**
     * Only 400, 401 and 404 get specific types; any other code, for example 403 or 500, becomes
     * Unexpected.
     */
    private fun Throwable.toCustomError(code: Int): CustomError =
            when (code) {
                400 -> BadRequest(cause = this)
                401 -> Unauthorized(cause = this)
                404 -> NotFound(cause = this)
                else -> Unexpected(cause = this)
            }

    /**
     * A new UsersService is created on every call; nothing is cached between requests.
     */
    private fun createMessagesService(): UsersService =
            httpClient.createService(UsersService::class.java, userApiUrl)

    private fun createToolsService(): ToolsService =
            httpClient.createService(ToolsService::class.java, toolsApiUrl)

}
