/*
 * Records failed HTTP calls that arrive as JSON. The string is parsed into a JSON tree and mapped
 * by Gson onto HttpCallSummary. Only summaries that are neither successful nor redirects go on to
 * the activity's recordHttpCallSummary and then to its recorder, together with the session's user
 * ID.
 */
package net.wellavik.launcher.presentation.screens.main

import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.libraries.httpclient.client.HttpCallSummary

@Suppress("unused")
class HttpCallSummaryHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String?, Unit> {

    fun handleHttpCallSummary(json: String?) {
        try {
            val summary = Gson().fromJson(JsonParser.parseString(json), HttpCallSummary::class.java)
            // A successful call or a redirect stops here and records nothing; a failed call that
            // is not a redirect reaches both recording steps.
            if (!summary.isSuccessful && !summary.isRedirect) {
                activity.recordHttpCallSummary(summary)
                val userId = activity.alertView.session.userId
                // This runs after recordHttpCallSummary, so if that call throws, this one is
                // skipped as well.
                activity.recorder.record(summary, userId)
            }
        } catch (e: Throwable) {
            // Summaries that cannot be parsed or recorded are ignored.
        }
    }

    override operator fun invoke(json: String?) {
        handleHttpCallSummary(json)
    }
}
