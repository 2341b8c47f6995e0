/*
 * Turns the summary of a finished HTTP call into a Crashlytics non-fatal error. logHttpCall skips
 * development builds and calls to other domains, then builds a one-line message from the summary.
 * It picks the exception whose method and path pattern match the call and hands it to record.
 * record defaults to Crashlytics but can be passed in.
 */
package net.wellavik.launcher.tracking.nonfatalerrors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URI
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.httpclient.client.HttpCallSummary

/**
 * Reports failed calls to the app's own backend as Crashlytics non-fatal errors, one per call. The
 * exception's class names the API call (method and path); other calls give [GenericException].
 */
class NonFatalErrorReporter(
    private val environmentProvider: EnvironmentProvider,
    private val featureFlags: FeatureFlags,
    private val record: (Throwable) -> Unit = { FirebaseCrashlytics.getInstance().recordException(it) },
) {
    /** Development builds report nothing. */
    fun isEnabled(): Boolean = !featureFlags.isDevVersion()

    fun logHttpCall(summary: HttpCallSummary, userId: String?) {
        // Both checks come first, so nothing is built for calls that are not reported.
        if (!isEnabled() || !environmentProvider.isOwnDomainUrl(summary.url)) return
        // A URL that URI cannot parse gives an empty path, which matches no pattern and falls back
        // to GenericException.
        val path = runCatching { URI(summary.url).path }.getOrNull().orEmpty()
        // For example, "500 GET /checklist/home (user 7) timeout"; a null user prints as "user
        // null", and trim drops the trailing space when the message is empty.
        val message = "${summary.responseCode} ${summary.requestMethod} $path (user $userId) ${summary.message}".trim()
        val exception = calls.firstOrNull { (method, pattern) ->
            method.equals(summary.requestMethod, ignoreCase = true) && pattern.matches(path)
        }?.third ?: ::GenericException
        // A new exception is built for every reported call.
        record(exception(message))
    }

    private companion object {
        /** Method, path pattern (any base before it) and the exception of each reported call. */
        val calls: List<Triple<String, Regex, (String) -> NonFatalException>> = listOf(
            Triple("GET", Regex(".*/checklist/home"), ::ChecklistAPIGetHomeException),
            Triple("GET", Regex(".*/checklist/task/[^/]+"), ::ChecklistAPIGetTaskDetailException),
            Triple("GET", Regex(".*/chat/concierge/status"), ::ConciergeAPIGetStatusException),
            Triple("POST", Regex(".*/guestlist/event"), ::GuestlistAPICreateEventException),
            Triple("POST", Regex(".*/guestlist/group"), ::GuestlistAPICreateGroupException),
            Triple("POST", Regex(".*/guestlist/guest"), ::GuestlistAPICreateGuestException),
            Triple("DELETE", Regex(".*/guestlist/event/[^/]+"), ::GuestlistAPIDeleteEventException),
            Triple("GET", Regex(".*/guestlist/event/[^/]+"), ::GuestlistAPIGetEventException),
            Triple("GET", Regex(".*/guestlist/guest/[^/]+"), ::GuestlistAPIGetGuestException),
            Triple("GET", Regex(".*/guestlist/home"), ::GuestlistAPIGetHomeException),
            Triple("POST", Regex(".*/guestlist/import"), ::GuestlistAPIImportContactsException),
            Triple("PUT", Regex(".*/guestlist/event/[^/]+"), ::GuestlistAPIModifyEventException),
            Triple("GET", Regex(".*/home"), ::HomeDirectoryAPIGetHomeException),
        )
    }
}
