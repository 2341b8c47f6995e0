/*
 * Result of a web image upload: error code, callback and message, all optional.
 */
package net.wellavik.core.core_domain_user.domain.entities.webimage

class WebImageUploadResponse(
    val errorCode: Int? = null,
    val callback: String? = null,
    val message: String? = null
)
