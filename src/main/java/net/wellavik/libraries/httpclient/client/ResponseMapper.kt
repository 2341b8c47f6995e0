/*
 * Converts an OkHttp Response into an HttpCallSummary by copying the request's method, URL and
 * form fields, the status, a deprecation flag, every header and a copy of the body.
 */
package net.wellavik.libraries.httpclient.client

import okhttp3.FormBody
import okhttp3.Response

fun Response.toHttpCallSummary(): HttpCallSummary {
	val methodType = this.request.method
	val formUrl = this.request.url.toString()
	
	val myFormParameters = mutableListOf<FormParam>()
	val myRequestBody = this.request.body
	// Only FormBody request bodies are read, so other body types leave formParams empty.
	if (myRequestBody is FormBody) {
		for (i in 0 until myRequestBody.size) {
			val key = myRequestBody.name(i)
			val value = myRequestBody.value(i)
			myFormParameters.add(FormParam(key, value))
		}
	}
	
	// Header lookup ignores case, but the value must be exactly true; TRUE or a missing header
	// gives false.
	val isDeprecated = this.headers["deprecation"] == "true"
	
	val responseString =
		try {
			// peekBody leaves the original body unread for other readers; any failure yields an
			// empty string.
			this.peekBody(Long.MAX_VALUE).string()
		} catch (ex: Throwable) {
			""
		}
	
	val result =
		HttpCallSummary(
			isNativeCall = true,
			isSuccessful = this.isSuccessful,
			isRedirect = this.isRedirect,
			isDeprecated = isDeprecated,
			requestMethod = methodType,
			url = formUrl,
			formParams = myFormParameters,
			responseCode = this.code,
			responseBody = responseString,
			message = ""
		)
	
	// Added after construction because responseHeaders is not a constructor field; for a repeated
	// header name, only the last value is kept.
	result.responseHeaders += this.headers
	
	return result
}
