package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

import net.wellavik.data.base.ErrorResponse

/** A backend answer that may carry `{"error": {"code": ..., "message": ...}}` in a 2xx body. */
open class RemoteResponse<out T>(val error: ErrorResponse? = null)
