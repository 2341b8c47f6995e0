/*
 * Answers whether native authentication is enabled by reading an experiment cookie stored for the
 * web base URL. isNativeAuthEnabled fetches the cookie through the supplied onGetCookie callback.
 * isExperimentEnabled then decodes the cookie, parses it as a JSON object and looks up the
 * experiment's key. An integer value that passes isSuccessCode counts as enabled. Every failure
 * path yields false and is logged at debug level: a missing cookie, a missing or non-primitive
 * key, or an exception while decoding or parsing.
 */
package net.wellavik.core.framework.webview

import com.google.gson.JsonPrimitive
import net.wellavik.launcher.environment.interfaces.WebViewValuesProvider
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.core.framework.extensions.decode
import net.wellavik.libraries.base.extensions.isSuccessCode
import net.wellavik.core.framework.extensions.toJsonObject
import timber.log.Timber

internal class NativeAuthExperimentProvider(
        private val endpointsConfig: EnvironmentProvider,
        private val onGetCookie: (String, String) -> String?,
) : WebViewValuesProvider {
    private val experimentCookieName = "_gp_ge"
    private val LOG_TAG = "WebViewValuesProvider"

    override fun isNativeAuthEnabled(): Boolean {
        // The callback takes the URL first and the cookie name second, and returns null when no
        // cookie is found.
        val cookieContent = onGetCookie(endpointsConfig.webBaseUrl, experimentCookieName)
        return isExperimentEnabled(ExperimentCookieKey.NATIVE_AUTH, cookieContent)
    }

    private fun isExperimentEnabled(
        experimentKey: ExperimentCookieKey,
        cookieContent: String?,
    ): Boolean {
        return try {
            if (cookieContent != null) {
                Timber.tag(LOG_TAG).d("Experiment cookie value (encoded): $cookieContent")
                val cookieValueDecoded = cookieContent.decode()
                Timber.tag(LOG_TAG).d("Experiment cookie value: $cookieValueDecoded")

                val valueFromCookie = cookieValueDecoded.toJsonObject()[experimentKey.cookieName]
                Timber.tag(LOG_TAG).d("Value from ${experimentKey.name} cookie: $valueFromCookie")

                // A missing key gives null, which also fails this cast. The return false exits
                // isExperimentEnabled directly, skipping the rest.
                val value = (valueFromCookie as? JsonPrimitive) ?: run {
                    Timber.tag(LOG_TAG).d("${experimentKey.name} value is not a JsonPrimitive")
                    return false
                }

                // asInt throws for a non-numeric string, and the catch below turns that into
                // false.
                val isExperimentEnabled = value.asInt.isSuccessCode()
                Timber.tag(LOG_TAG).d("isExperimentEnabled for ${experimentKey.name}?: $isExperimentEnabled")

                isExperimentEnabled
            } else {
                Timber.tag(LOG_TAG).d("Experiment cookie doesn't exists")

                false
            }
        } catch (_: Exception) {
            Timber.tag(LOG_TAG).d("Exception parsing ${experimentKey.name}. Experiment value: $cookieContent")
            false
        }
    }

    /**
     * Maps each experiment to the key it is stored under inside the decoded cookie JSON.
     */
    private enum class ExperimentCookieKey(val cookieName: String) {
        NATIVE_AUTH("fBydw2Z2TwSfqc3nid9dbQ")
    }
}
