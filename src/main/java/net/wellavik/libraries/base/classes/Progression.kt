package net.wellavik.libraries.base.classes

/** The progress of an upload in percent, with its result once it is done. */
data class Progression<out T>(val percent: Float, val result: T? = null)
