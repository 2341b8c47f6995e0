package net.wellavik.libraries.base.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import kotlin.reflect.KClass

/**
 * Converter by Json.
 * [Input] is the entity to convert.
 * [Output] is the result of the conversion.
 */
inline fun <Input : Any, reified Output : Any> Input.convertEntity(type: KClass<Output>): Output {
    // The receiver must serialize to a JSON object; other JSON shapes fail here.
    val string = Gson().run { fromJson(toJson(this@convertEntity), JsonObject::class.java) }
    val gson = GsonBuilder().create()
    // Round-trips through the receiver's runtime class first, then maps fields with matching JSON
    // names onto Output.
    val firstParse = gson.fromJson(gson.toJson(string), this::class.java)
    return gson.fromJson(gson.toJson(firstParse), type.java)
}
