package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

import net.wellavik.data.base.ErrorResponse

/** A backend answer; a 2xx answer may still carry `{"error": {"code": ..., "message": ...}}`. */
open class RemoteResponse(val error: ErrorResponse? = null)
