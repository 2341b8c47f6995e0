package net.wellavik.libraries.lib_design_system.listeners

import android.os.SystemClock
import android.view.View

/**
 * Clase para evitar multi clics sobre la vista.
 * Se ignorarán los clics si son el intervalo mínimo no ha pasado.
 *
 */
class SafeClickListener(
    private var intervalMillis: Int = defaultInterval,
    private val onSafeCLick: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        // Ignored clicks do not move lastClickTime, so the interval runs from the last accepted
        // click. elapsedRealtime does not follow wall-clock changes.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }

    private companion object {
        const val defaultInterval = 1000
    }
}
