package net.wellavik.core.core_domain_user.data.entities.webimage

import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse

/** errorCode 0 with a callback (JavaScript for the web page) is a success. */
typealias RemoteWebImageUploadResponse = WebImageUploadResponse
