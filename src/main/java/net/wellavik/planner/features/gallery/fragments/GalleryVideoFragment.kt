package net.wellavik.planner.features.gallery.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import net.wellavik.libraries.media.classes.ExoMediaSources
import net.wellavik.planner.features.gallery.video.VideoPlaybackListener

/**
 * A video page: the video (progressive or HLS, through the app's media cache) plays while the page
 * is the one shown; the activity is told when it starts or stops playing. A tap pauses or resumes.
 */
class GalleryVideoFragment : Fragment() {

    private val videoUrl: String? get() = arguments?.getString("videoUrl")
    var player: SimpleExoPlayer? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            val surface = TextureView(context).also { addView(it) }
            player = SimpleExoPlayer.Builder(context).build().apply {
                setVideoTextureView(surface)
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        (activity as? VideoPlaybackListener)?.onVideoStateChanged(isPlaying)
                    }
                })
                videoUrl?.let { setMediaSource(ExoMediaSources.createMediaSource2(Uri.parse(it), context)) }
                prepare()
            }
            setOnClickListener { player?.let { it.playWhenReady = !it.playWhenReady } }
        }

    /** The pager shows this page: the video plays from where it was. */
    fun onPageSelected() {
        player?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(videoUrl: String) = GalleryVideoFragment().apply { arguments = bundleOf("videoUrl" to videoUrl) }
    }
}
