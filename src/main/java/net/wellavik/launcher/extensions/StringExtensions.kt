/*
 * Adds a String extension that detects one fixed marker substring.
 */
package net.wellavik.launcher.extensions

/**
 * Matches case-sensitively anywhere in the receiver, so an empty string returns false.
 */
fun String.containsMailboxShowMessage(): Boolean = contains("users-mailbox-show-message")
