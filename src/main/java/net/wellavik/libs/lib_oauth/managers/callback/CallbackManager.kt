/*
 * Keeps one callback per request code in a map. register adds or replaces an entry and remove
 * drops one. onActivityResult calls the matching callback without removing it, so each flow
 * removes its own entry.
 */
package net.wellavik.libs.lib_oauth.managers.callback

import android.content.Intent

/**
 * Routes activity results to the sign-in flow waiting for their request code. The activities
 * forward every onActivityResult here; a flow registers before it starts its sign-in activity.
 */
class CallbackManager {

    private val callbacks = mutableMapOf<Int, (resultCode: Int, data: Intent?) -> Unit>()

    fun register(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    fun remove(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    /**
     * Returns false when no flow waits for this request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A code with no entry returns false without calling anything.
        val callback = callbacks[requestCode] ?: return false
        callback(resultCode, data)
        return true
    }
}
