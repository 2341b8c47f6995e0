package net.wellavik.libraries.base.extensions

/** The value, or false when it is null. */
fun Boolean?.orDefault(): Boolean = this ?: false
