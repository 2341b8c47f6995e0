/*
 * Checks that ExoMediaSources chooses the media source type from the URI. An .m3u8 path gets an
 * HlsMediaSource and an .mp4 path gets a ProgressiveMediaSource, both built with the Robolectric
 * application as the context.
 */
package net.wellavik.libraries.media

import android.net.Uri
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import net.wellavik.libraries.media.classes.ExoMediaSources
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExoMediaSourcesTest {

    @Test
    fun `hls and progressive media get their sources and other types are refused`() {
        val context = RuntimeEnvironment.getApplication()
        val hls = ExoMediaSources.createMediaSource2(Uri.parse("https://m.weddingsite.example/v/a.m3u8"), context)
        val mp4 = ExoMediaSources.createMediaSource2(Uri.parse("https://m.weddingsite.example/v/a.mp4"), context)
        assertTrue(hls is HlsMediaSource)
        assertTrue(mp4 is ProgressiveMediaSource)
        // Any other type, here a DASH manifest, is refused with IllegalStateException, which
        // runCatching captures for the type check.
        val dash = runCatching { ExoMediaSources.createMediaSource2(Uri.parse("https://m.weddingsite.example/v/a.mpd"), context) }
        assertTrue(dash.exceptionOrNull() is IllegalStateException)
    }
}
