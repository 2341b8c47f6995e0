/*
 * Turns post-signup analytics into a script string for a page.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

/** The post-signup layer's analytics, run as the pages' tracking call. */
sealed class PostSignupTracking {
    abstract fun toScript(): String?

    class Event(private val category: String, private val action: String, private val label: String) : PostSignupTracking() {
        // Category, action and label become single-quoted script arguments.
        override fun toScript(): String? = "ga_trackEventAll('$category', '$action', '$label', 0, 1);"
    }
}
