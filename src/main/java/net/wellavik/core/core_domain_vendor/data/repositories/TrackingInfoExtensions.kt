package net.wellavik.core.core_domain_vendor.data.repositories

import com.google.gson.Gson
import com.google.gson.JsonElement

/** The backend's tracking info as the JSON tree that the domain groups carry. */
internal fun Any.toJsonElement(): JsonElement = Gson().toJsonTree(this)
