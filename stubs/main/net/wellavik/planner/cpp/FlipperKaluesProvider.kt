// Stand-in for the native values provider's Flipper keys (hidden data). Nothing is decoded and no
// secret is handed back: every key is empty, which the app reads as "Flipper not configured".
package net.wellavik.planner.cpp

class FlipperKaluesProvider {
    fun flipperKey(): String = ""
    fun getChecklistKey(): String = ""
    fun getSkipOnTopKey(): String = ""
    fun getBucketingId(): String = ""
}
