package net.wellavik.libraries.httpclient.client

import okhttp3.FormBody
import okhttp3.Response

fun Response.toHttpCallSummary(): HttpCallSummary {
	val methodType = this.x0().g()
	val formUrl = this.x0().j().toString()
	
	val myFormParameters = mutableListOf<FormParam>()
	val myRequestBody = this.x0().a()
	if (myRequestBody is FormBody) {
		// Only FormBody request bodies produce form params. Any other body type leaves the list
		// empty.
		for (i in 0 until myRequestBody.k()) {
			val key = myRequestBody.i(i)
			val value = myRequestBody.j(i)
			myFormParameters.add(FormParam(key, value))
		}
	}
	
	// This is true only for the exact lowercase string "true".
	val isDeprecated = this.Q().e("deprecation") == "true"
	
	val responseString =
		try {
			// peekBody copies up to the given byte count without consuming the body, and
			// Long.MAX_VALUE sets no cap. Any failure leaves responseBody as "".
			this.peekBody(Long.MAX_VALUE).x()
		} catch (ex: Throwable) {
			""
		}
	
	val result =
		HttpCallSummary(
			isNativeCall = true,
			isSuccessful = this.U(),
			isRedirect = this.S(),
			isDeprecated = isDeprecated,
			requestMethod = methodType,
			url = formUrl,
			formParams = myFormParameters,
			responseCode = this.g(),
			responseBody = responseString,
			message = ""
		)
	
	result.responseHeaders += this.Q()
	
	return result
}
