/*
 * Runs a dispatched task that resumes a continuation with a stored state. run takes the
 * continuation and f2 from the internal h returned by c, passes f2 to h0.c, reads the state from h
 * and any exception from d, then resumes with the job's cause, that exception, or the value cast
 * by e. The old context value goes back to h0.a in finally. Any throwable from this work, or from
 * the task context's a call afterwards, goes to handleFatalException, which wraps it in o0 for
 * i0.a.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.internal.h0
import kotlinx.coroutines.scheduling.h

public abstract class z0<in T>(
    @JvmField public var q: Int
) : h() {
    /**
     * run casts this to internal h inside its try, so any other continuation type ends in
     * handleFatalException.
     */
    public abstract fun c(): Continuation<T>

    public abstract fun h(): Any?

    /**
     * Called when this task was canceled while it was being dispatched.
     */
    public open fun b(state: Any?, cause: Throwable) {}

    /**
     * The default cast is unchecked, so a wrong type only fails where the resumed value is used.
     */
    @Suppress("UNCHECKED_CAST")
    public open fun <T> e(state: Any?): T = state as T

    /**
     * Returns the exception carried by [state], if any.
     */
    public open fun d(state: Any?): Throwable? = (state as? y)?.a

    public final override fun run() {
        // When p0.a() is true, a q of -1 fails this assertion before any work.
        if (p0.a() && q == -1) throw AssertionError()
        val taskContext = d
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = c() as kotlinx.coroutines.internal.h<T>
            val continuation = delegate.y
            val countOrElement = delegate.f2
            val context = continuation.context
            // oldValue is what finally hands back to h0.a; when it is not the h0.a marker, f0.g
            // may supply an undispatchedCompletion.
            val oldValue = h0.c(context, countOrElement)
            val undispatchedCompletion: b3? =
                if (oldValue !== h0.a) f0.g(continuation, context, oldValue) else null
            try {
                val continuationContext = continuation.context
                val state = h()
                val exception = d(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && a1.b(q)) continuationContext[y1.p] else null
                // When the job's c() is false, its J() cause is first given to b, then the
                // continuation fails with it.
                if (job != null && !job.c()) {
                    val cause = job.J()
                    b(state, cause)
                    continuation.resumeWith(
                        Result.failure(
                            if (p0.d() && continuation is CoroutineStackFrame) {
                                kotlinx.coroutines.internal.c0.a(cause, continuation)
                            } else {
                                cause
                            }
                        )
                    )
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(e<T>(state)))
                }
            } finally {
                // The old value is restored when there is no undispatchedCompletion or its I0()
                // returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.I0()) {
                    h0.a(context, oldValue)
                }
            }
        } catch (exception: Throwable) {
            // The task context's a() still runs after a failure; runCatching captures its
            // exception so both can be reported together.
            handleFatalException(exception, runCatching { taskContext.a() }.exceptionOrNull())
            return
        }
        // On the normal path only an exception from a() reaches handleFatalException.
        handleFatalException(null, runCatching { taskContext.a() }.exceptionOrNull())
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // With neither exception there is nothing to report.
        if (exception === null && finallyException === null) return

        // With both present, the second is attached as suppressed, e.g. a ClassCastException from
        // the cast in run plus a failing a() yields one o0 whose cause is the ClassCastException.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = o0("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!)
        i0.a(c().context, reason)
    }
}
