package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

/** The answer to a sign-in or sign-up: the session cookie of the signed-in user. */
class RemoteAuthResponse(val cookie: String? = null) : RemoteResponse()
