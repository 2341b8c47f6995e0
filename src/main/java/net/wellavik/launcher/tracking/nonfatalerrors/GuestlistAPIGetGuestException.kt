/*
 * NonFatalException with a nullable message; data class equality compares that message.
 */
package net.wellavik.launcher.tracking.nonfatalerrors

data class GuestlistAPIGetGuestException(override val message: String?) : NonFatalException()
