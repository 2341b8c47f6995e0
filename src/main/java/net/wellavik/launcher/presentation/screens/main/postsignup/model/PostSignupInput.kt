package net.wellavik.launcher.presentation.screens.main.postsignup.model

/** What the post-signup layer shows ([postSignupConfig]) and whether it lays out for a tablet. */
class PostSignupInput(val isRetina: Boolean, val postSignupConfig: PostSignupConfig)
