package net.wellavik.core.framework.extensions

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** 1 for true, 0 for false (the flag counts sent in the x-app-exp header). */
fun Boolean.asInt(): Int = if (this) 1 else 0

/** Decodes a Base64 cookie value into text. */
fun String.decode(): String = String(Base64.decode(this, Base64.DEFAULT))

/** Parses JSON text that holds an object. */
fun String.toJsonObject(): JsonObject = JsonParser().parse(this).asJsonObject
