package net.wellavik.libraries.base.extensions

import com.google.gson.Gson
import kotlin.reflect.KClass

/** Whether this URL path matches [pattern], a regular expression over the whole path. */
fun String.matchesPath(pattern: String): Boolean = Regex(pattern).matches(this)

/** This JSON text as a [type]. */
fun <T : Any> String.fromJson(type: KClass<T>): T = Gson().fromJson(this, type.java)
