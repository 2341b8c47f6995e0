/*
 * Carries an optional section and origin, built only through its Builder. It is Serializable, so
 * it can go into a Bundle or Intent extra.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import java.io.Serializable

/** Where a sign-in was asked for, sent with the sign-in's analytics. */
class AuthTracking private constructor(val section: String?, val origin: String?) : Serializable {

    /**
     * The outer constructor is private, so this builder is the only way to make one; fields never
     * set stay null.
     */
    class Builder {
        private var section: String? = null
        private var origin: String? = null

        fun section(section: String?) = apply { this.section = section }
        fun origin(origin: String?) = apply { this.origin = origin }
        fun build() = AuthTracking(section, origin)
    }
}
