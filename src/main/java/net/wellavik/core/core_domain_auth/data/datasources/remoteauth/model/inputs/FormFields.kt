package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.google.gson.Gson

/** The non-null text fields of an input, by their JSON names. */
internal fun Any.formFields(): Map<String, String> =
    Gson().toJsonTree(this).asJsonObject.entrySet()
        .filter { it.value.isJsonPrimitive }
        .associate { it.key to it.value.asString }
