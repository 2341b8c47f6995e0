/*
 * A Timber tree that accepts every log call and drops it unprinted.
 */
package net.wellavik.core.framework.utils

import timber.log.Timber

class SilentLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Discards all log output
    }

    companion object
}
