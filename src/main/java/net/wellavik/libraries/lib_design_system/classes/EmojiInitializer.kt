/*
 * Configures EmojiCompat to fetch the emoji font through the Google Play services font provider,
 * checked against the certificates from RsvpEditAccessibility. setReplaceAll(true) makes
 * EmojiCompat draw every emoji with that font, not only those the system cannot show.
 * EmojiCompat.get() throws until init has run.
 */
package net.wellavik.libraries.lib_design_system.classes

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import net.wellavik.libraries.lib_design_system.RsvpEditAccessibility

class EmojiInitializer {

    fun initEmojiCompat(context: Context) {
        val request = FontRequest(
            /* providerAuthority = */ "com.google.android.gms.fonts",
            /* providerPackage = */ "com.google.android.gms",
            /* query = */ "Noto Color Emoji Compat",
            /* certificates = */ RsvpEditAccessibility.fontCertificates
        )
        FontRequestEmojiCompatConfig(context, request)
            .setReplaceAll(true)
            .run { EmojiCompat.init(this) }
    }
}
