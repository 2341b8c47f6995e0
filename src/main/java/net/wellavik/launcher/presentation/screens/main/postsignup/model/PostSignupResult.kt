/*
 * Carries the chosen item's link back to the caller.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

/** The link of the item the user chose on the post-signup layer. */
class PostSignupResult(private val itemUrl: String) {
    fun getActionUrl(): String = itemUrl
}
