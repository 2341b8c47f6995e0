/*
 * Holds three nullable values parsed from JSON by Gson, each left null when its key is missing.
 */
package net.wellavik.core.core_domain_user.data.entities.settings

import com.google.gson.annotations.SerializedName

/**
 * When reading, Gson accepts either spelling of each key; when writing, it uses only the
 * upper-case name.
 */
class RemoteCookiesPass(
    @SerializedName(value = "UC", alternate = ["uc"]) val uc: String? = null,
    @SerializedName(value = "USER_ID", alternate = ["userId"]) val userId: Int? = null,
    @SerializedName(value = "USER_TIPO", alternate = ["userTipo"]) val userTipo: String? = null,
)
