package net.wellavik.core.core_domain_auth.managers

interface SessionCallbacks {
    /** The id of this installation's session, the same on every call. */
    fun userToken(): String

    fun generateGuid(): String
}
