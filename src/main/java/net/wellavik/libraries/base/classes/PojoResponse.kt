package net.wellavik.libraries.base.classes

/** The backend's envelope `{"response": ...}`. */
data class PojoResponse<out T>(val response: T)

/** The backend's envelope `{"result": ...}`. */
data class PojoResult<out T>(val result: T)

/** The backend's envelope `{"response": ..., "error": {"code": ..., "message": ...}}`. */
data class PojoResponseAndError<out T>(
    val response: T?,
    val error: net.wellavik.data.base.ErrorResponse?
)
