/*
 * Builds ExoPlayer media sources whose reads all go through one shared on-disk cache. Both
 * builders end in createMediaSourceWithFactory. On first use it creates the SimpleCache through
 * initCache. It then wraps the given upstream factory in a CacheDataSourceFactory and picks an HLS
 * or progressive source from the type inferred from the URI.
 */
package net.wellavik.libraries.media.classes

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

object ExoMediaSources {
    lateinit var cache: SimpleCache

    @JvmStatic
    fun createMediaSource2(uri: Uri, context: Context): MediaSource {
        // Plain HTTP upstream with user agent "exoplayer", and nothing else is configured before
        // delegating.
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory("exoplayer")
        return createMediaSourceWithFactory(dataSourceFactory, uri, context)
    }

    @JvmStatic
    fun createMediaSourceWithFactory(
        dataSourceFactory: DataSource.Factory,
        uri: Uri,
        context: Context
    ): MediaSource {
        // The cache is created only on the first call, so callers need not run initCache
        // themselves beforehand.
        if(!::cache.isInitialized) initCache(context)

        val cacheDataSourceFactory: CacheDataSourceFactory =
            CacheDataSourceFactory(cache, dataSourceFactory)

        // Any inferred type other than the two handled here throws IllegalStateException through
        // error.
        return when (val type: Int = Util.inferContentType(uri)) {
            // HLS
            2 -> {
                HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            }
            // Resto de formatos
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            }
            else -> error("Unsupported type: $type")
        }
    }

    @JvmStatic
    fun initCache(context: Context) {
        val cacheDirectory = File(context.cacheDir, "media")

        // Least recently used entries are evicted once the cache exceeds 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        val cacheEvictor = LeastRecentlyUsedCacheEvictor(50L * 1024 * 1024)

        val databaseProvider = ExoDatabaseProvider(context)
        cache = SimpleCache(cacheDirectory, cacheEvictor, databaseProvider)
    }
}
