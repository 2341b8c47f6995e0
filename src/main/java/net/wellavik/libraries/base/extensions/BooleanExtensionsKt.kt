package net.wellavik.libraries.base.extensions

/** 1 for true, 0 for false, as flags are sent to the backend and stored for SDKs. */
fun Boolean.booleanToInt(): Int = if (this) 1 else 0
