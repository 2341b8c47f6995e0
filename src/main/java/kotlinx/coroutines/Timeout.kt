/*
 * Runs a suspending block under a millisecond limit and turns a matching x2 into a null result.
 * withTimeoutOrNull wraps the caller's continuation in a y2, remembers it, and hands it to b,
 * which passes an e0 result to c2.h before starting the block through intrinsics b.c; a builds the
 * x2 message from the limit.
 */
package kotlinx.coroutines

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun a(timeMillis: Long, coroutine: y1) =
        x2("Timed out waiting for $timeMillis ms", coroutine)

public fun <U, T : U> b(
    coroutine: y2<U, in T>,
    block: suspend l0.() -> T
): Any? {
    c2.h(coroutine, w0.b(coroutine.q.context).e0(coroutine.x, coroutine, coroutine.context))
    return kotlinx.coroutines.intrinsics.b.c(coroutine, coroutine, block)
}

public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend l0.() -> T): T? {
    // A zero or negative limit returns null at once, and the block never runs.
    if (timeMillis <= 0L) return null

    var coroutine: y2<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = y2(timeMillis, uCont)
            // Stored outside the lambda so the catch below can compare the thrown x2 against this
            // exact instance.
            coroutine = timeoutCoroutine
            b<T?, T?>(timeoutCoroutine, block)
        }
    } catch (e: x2) {
        // Only a timeout raised by this call's own coroutine yields null
        if (e.c === coroutine) {
            return null
        }
        // An x2 whose c is any other coroutine is rethrown unchanged.
        throw e
    }
}
