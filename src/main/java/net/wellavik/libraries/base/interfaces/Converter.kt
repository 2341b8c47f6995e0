package net.wellavik.libraries.base.interfaces

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

interface Converter {

    /**
     * Converts this entity into an instance of [type] by passing it through JSON.
     */
    fun <Input : Any, Output : Any> Input.convert(type: KClass<Output>): Output {
        // The receiver must serialize to a JSON object, or this throws.
        val string = Gson().run { fromJson(toJson(this@convert), JsonObject::class.java) }
        val gson = GsonBuilder().create()
        val firstParse = gson.fromJson(gson.toJson(string), this::class.java)
        return gson.fromJson(gson.toJson(firstParse), type.java)
    }

    fun <Input : Any, Output : Any> Result<Input, CustomError>.convertResult(
        type: KClass<Output>
    ): Result<Output, CustomError> {
        // Failure passes through unchanged; a conversion that throws becomes an Unexpected Failure
        // instead.
        return when (this) {
            is Failure -> this
            is Success -> {
                try {
                    Success(value = value.convert(type))
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }
    }

    /**
     * Converts this JSON string to an instance of [type] using Gson.
     *
     * @return An instance of type [T] parsed from this JSON.
     */
    fun <T : Any> String.fromJson(type: KClass<T>): T =
        gson.fromJson(this, type.java)

    fun Any.toJson(): String =
        gson.toJson(this)

    /**
     * A new default Gson on every access, so no custom adapters apply.
     */
    val gson: Gson
        get() = Gson()

    /**
     * Converts a Kotlin object into a [JsonElement] using Gson.
     *
     * If the result of Gson.toJsonTree(...) is a JsonNull (i.e., the object serialized to `null`),
     * this function returns `null` instead of the JsonNull instance.
     */
    fun Any.toJsonTree(): JsonElement? {
        val t = gson.toJsonTree(this)
        return if(t is JsonNull) null else t
    }

    /**
     * Safely parses a [JsonElement] into an object of [type].
     * If a [JsonParseException] occurs, it returns `null`.
     */
    fun <T : Any> JsonElement.fromJsonTreeOrNull(type: KClass<T>): T? =
        try {
            // Only JsonParseException becomes null; other exceptions still propagate.
            gson.fromJson(this, type.java)
        } catch (pe: JsonParseException) {
            null
        }
}
