/*
 * Checks the Int extensions that turn a response code into a domain error and test it for success.
 * An HTTP status picks the error type, and the throwable passed in is kept as the cause. A code
 * outside the HTTP statuses used here lands in BadRequest carrying that code, while a plain 400
 * leaves the code null.
 */
package net.wellavik.libraries.base

import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.isSuccessCode
import net.wellavik.libraries.base.extensions.toCustomError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorMappingTest {

    /**
     * One shared throwable, so assertSame can prove that each mapped error keeps the very instance
     * passed in.
     */
    private val cause = RuntimeException("boom")

    @Test
    fun `http and backend codes map to their error types and keep the cause`() {
        val badRequest = 400.toCustomError(cause)
        assertTrue(badRequest is BadRequest)
        assertNull((badRequest as BadRequest).code)
        assertSame(cause, badRequest.cause)
        assertTrue(401.toCustomError(cause) is Unauthorized)
        assertTrue(404.toCustomError(cause) is NotFound)
        assertEquals(20592, (20592.toCustomError(cause) as BadRequest).code)
        val unexpected = 500.toCustomError(cause)
        assertTrue(unexpected is Unexpected)
        assertSame(cause, unexpected.cause)
    }

    @Test
    fun `only 1 is a success code`() {
        // Success is the single value 1, not an HTTP 2xx status, so both 200 and 0 count as
        // failures.
        assertTrue(1.isSuccessCode())
        assertFalse(200.isSuccessCode())
        assertFalse(0.isSuccessCode())
    }
}
