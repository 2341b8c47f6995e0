/*
 * Fetches a chat from the remote service and turns the Retrofit response into a Result. fetchChat
 * builds a ChatApiService from the HTTP client and base URL. wrapResponse then either maps the
 * response through toResult or returns a NoInternet Failure.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services.ChatApiService
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponseAndError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class RemoteMessagesDataSource(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : ChatApi {
    override fun fetchChat(
        token: String,
        userToken: String,
        channelId: String
    ): Single<Result<RemoteChatEntity, CustomError>> {
        return getChatService().fetchChat(
            token, userToken, channelId,
        ).wrapResponse()
    }

    /**
     * The connectivity check runs when wrapResponse is called, not when the Single is subscribed,
     * so a later change in connectivity is not seen; when offline, the service's Single is never
     * used.
     */
    private fun <T> Single<Response<PojoResponseAndError<T>>>.wrapResponse(): Single<Result<T, CustomError>> =
        if (isInternetAvailable())
            map { it.toResult() }
        else
            Single.just(Failure(NoInternet()))


    private fun getChatService(): ChatApiService {
        return httpClient.createService(ChatApiService::class.java, coreApiUrl)
    }

    // Unwraps the HTTP response; any failure is turned into a CustomError using the status code.
    private fun <T> Response<PojoResponseAndError<T>>.toResult(): Result<T, CustomError> =
        try {
            // Checks run in order: a non-2xx status, a missing body, an error in the body, then a
            // missing response value; the first one that applies throws.
            if (!isSuccessful) throw Exception(errorBody()?.string())
            val body = body() ?: throw NotFound()
            if (body.error != null) throw Exception(body.error?.message ?: "Unexpected error")
            val response = body.response ?: throw NotFound()
            Success(response)
        } catch (e: Exception) {
            // Every exception, NotFound included, goes with the HTTP status to toCustomError; a
            // 200 whose body carries an error still maps with code 200.
            Failure(code().toCustomError(e))
        }
}
