/*
 * Lists the backend services as enum constants; their declaration order gives each one its
 * ordinal.
 */
package net.wellavik.launcher.environment

/** The backend services whose API versions the environment provider lists. */
enum class ApiComponent {
    CORE, PUSHER, NATIVE_ONBOARDING, NATIVE_VENDORS, NATIVE_VENDORS_HSC_V2, NATIVE_CHAT, NATIVE_HOME, NATIVE_CHECKLIST, NATIVE_INBOX
}
