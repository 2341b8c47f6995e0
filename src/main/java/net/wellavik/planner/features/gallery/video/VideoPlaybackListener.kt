/*
 * Implemented by the hosting activity; GalleryVideoFragment calls it on every change in playing
 * state.
 */
package net.wellavik.planner.features.gallery.video

/** Told by the video pages when their video starts or stops playing. */
interface VideoPlaybackListener {
    fun onVideoStateChanged(isPlaying: Boolean)
}
