/*
 * A CancellationException that records its job in c and an optional cause. When p0.c() is false it
 * skips stack trace capture and a returns null; otherwise a returns a new z1 with the same message
 * and job and this as its cause, and the full stack trace is filled.
 */
package kotlinx.coroutines

import java.util.concurrent.CancellationException

public class z1(
    message: String,
    cause: Throwable?,
    /**
     * The job that was cancelled.
     */
    @JvmField
    @Transient
    public val c: y1
) : CancellationException(message), e0<z1> {
    init {
        if (cause != null) initCause(cause)
    }

    override fun a(): z1? {
        if (!p0.c()) return null
        val message = message!!
        return z1(message, this, c)
    }

    /**
     * Equality compares message, job and cause, the same three values hashCode combines.
     */
    override fun equals(other: Any?): Boolean =
        other === this ||
                other is z1 && other.message == message && other.c == c && other.cause == cause

    override fun fillInStackTrace(): Throwable {
        if (p0.c()) return super.fillInStackTrace()
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int =
            (message!!.hashCode() * 31 + c.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String =
            "${super.toString()}; job=$c"
}
