/*
 * Sends the links-layer call through a Retrofit service and turns the HTTP outcome into a Result.
 * A 2xx response gives Success(true). Any other status gives Unexpected carrying the error body. A
 * failed connectivity check gives NoInternet.
 */
package net.wellavik.core.core_domain_linkslayer.data.datasources.remote

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

internal class LinksLayerRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : LinksLayerRemoteDataSource {

    /**
     * Because this is a getter, each access asks httpClient for a service bound to toolsApiUrl.
     */
    private val api: LinksLayerApi
        get() = httpClient.createService(LinksLayerApi::class.java, toolsApiUrl)

    override fun linksLayerShowed(action: String): Single<Result<Boolean, CustomError>> {
        return api.linksLayerShowed(action).mapWhenOnline()
    }

    /**
     * Connectivity is read once, when the Single is assembled and not when it is subscribed; when
     * offline, the API Single is dropped without being subscribed.
     */
    private fun Single<Response<Void>>.mapWhenOnline(): Single<Result<Boolean, CustomError>> = if (isInternetAvailable()) {
        map { it.toResult() }
    } else {
        Single.just(Failure(NoInternet()))
    }

    /**
     * isSuccessful covers codes 200–299; a 404, for example, gives Unexpected whose message is the
     * error body text, or null when there is no body.
     */
    private fun Response<Void>.toResult(): Result<Boolean, CustomError> = if (isSuccessful) {
        Success(true)
    } else {
        Failure(
            Unexpected(
                cause = Throwable(errorBody()?.string())
            )
        )
    }
}
