package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.google.gson.annotations.SerializedName
import java.io.File
import net.wellavik.libraries.httpclient.interfaces.RequestPartFactory
import okhttp3.RequestBody

data class RemoteSignUpInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val birthDate: String? = null,
    val country: String? = null,
    val cityId: String? = null,
    val stateName: String? = null,
    val roleId: String? = null,
    val socialToken: String? = null,
    val deviceInfo: String? = null,
    val newsLetterChecked: Boolean? = null,
    val locale: String? = null,
    val socialNetworkUid: String? = null,
    val socialNetworkName: String? = null,
    val authType: String? = null,
    @SerializedName("picture") val avatar: File? = null,
) : RequestPartFactory {
    /** The text parts of the multipart request; the avatar goes as its own file part. */
    val toPartMap: Map<String, RequestBody>
        get() = formFields().mapValues { it.value.textBody() }
}
