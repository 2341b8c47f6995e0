package net.wellavik.launcher.tracking.nonfatalerrors

/** A failed call reported to Crashlytics as a non-fatal error; its class names the failing API call. */
abstract class NonFatalException : Exception()
