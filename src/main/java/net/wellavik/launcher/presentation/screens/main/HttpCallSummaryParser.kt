/*
 * Turns a JSON string into an HttpCallSummary using a fresh Gson and hands it to the activity.
 */
package net.wellavik.launcher.presentation.screens.main

import com.google.gson.Gson
import kotlin.jvm.functions.Function1
import net.wellavik.libraries.httpclient.client.HttpCallSummary

internal class HttpCallSummaryParser(
    private val activity: MainActivity
) : Function1<String?, Unit> {

    override fun invoke(summaryJson: String?) {
        // Gson returns null for null input, so the activity can receive null here.
        val httpCallSummary = Gson().fromJson(summaryJson, HttpCallSummary::class.java)
        activity.showHttpCallSummary(httpCallSummary)
    }
}
