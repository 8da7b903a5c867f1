package com.evsaria.superb.video.helper

import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.viewholder.AbsVideoViewHolder

/**
 * Where a video was left when its play moved to another screen (a landing or detail page plays
 * the same video on): created for the video model, it reads the play state of the video view that
 * plays that video, so the feed cell can show the end, stay paused or play on when it is back.
 * Several callers name the same questions differently. A page that played the video on (the ad
 * landing page) sets its state here and commits it; the next helper made for that video starts
 * from the committed state.
 */
class VideoEndHelper private constructor(private val videoUri: String?) {
    private var state: Int = SupVideoView.STATE_IDLE
    private var started = false
    private var released = false
    private var finished = false

    /** Reads the state again from the video view playing this video (if one still does). */
    fun sync() {
        if (released) return
        val view = VideoPlayerManager.getCurrentVideoView() as? CommonVideoView ?: return
        if (videoUri == null || view.getVideoBean()?.getVideoId() != videoUri) return
        state = view.getPlayState()
        if (state >= SupVideoView.STATE_PLAYING || view.getCurrentPosition() > 0) started = true
    }

    fun restore() = sync()

    fun setPlaying(playing: Boolean) {
        if (playing) {
            state = SupVideoView.STATE_PLAYING
            started = true
        } else if (state == SupVideoView.STATE_PLAYING) {
            state = SupVideoView.STATE_PAUSED
        }
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    fun setComplete(complete: Boolean) {
        if (complete) {
            state = SupVideoView.STATE_COMPLETED
        } else if (state == SupVideoView.STATE_COMPLETED) {
            state = SupVideoView.STATE_IDLE
        }
    }

    /** Who set the state (the page that played the video on); nothing reads it. */
    @Suppress("UNUSED_PARAMETER")
    fun bind(owner: Any) {}

    /** Keeps the state set here as where this video was left. */
    fun commit() {
        val uri = videoUri ?: return
        committed[uri] = VideoEndHelper(uri).also {
            it.state = state
            it.started = started
            it.finished = finished
        }
    }

    fun isFinished(): Boolean = finished

    fun release() {
        released = true
    }

    /** Whether the holder shows the video this helper was made for. */
    fun matches(holder: AbsVideoViewHolder): Boolean = videoUri != null && holder.getCurrentVideoModel()?.uri == videoUri

    fun isInvalidFor(holder: AbsVideoViewHolder): Boolean = released || !matches(holder)

    fun isDetachedFrom(owner: Any?): Boolean = released || (owner is AbsVideoViewHolder && !matches(owner))

    fun isStopped(): Boolean = started && state == SupVideoView.STATE_IDLE

    fun isCompleted(): Boolean = state == SupVideoView.STATE_COMPLETED

    fun isPlayCompleted(): Boolean = isCompleted()

    fun isStarted(): Boolean = started

    fun hasStarted(): Boolean = started

    fun isPaused(): Boolean = state == SupVideoView.STATE_PAUSED

    fun isPausedByUser(): Boolean = isPaused()

    fun isFailed(): Boolean = state == SupVideoView.STATE_ERROR

    fun isAutoPlayBlocked(): Boolean = isFailed()

    companion object {
        private val committed = HashMap<String, VideoEndHelper>()

        @JvmStatic
        fun create(model: VideoModel?): VideoEndHelper? {
            model ?: return null
            return VideoEndHelper(model.uri).also { helper ->
                committed[model.uri]?.let {
                    helper.state = it.state
                    helper.started = it.started
                    helper.finished = it.finished
                }
                helper.sync()
            }
        }
    }
}
