package com.evsaria.android.sp_module.douyin.view

import android.app.Activity
import android.view.View
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.series.controller.PlayerOptions
import com.bytedance.awemeopen.export.api.series.controller.SeriesPlayer
import com.bytedance.awemeopen.export.api.series.controller.listener.PlayStateListener
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.PlaybackListener
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolder
import com.bytedance.sdk.djx.model.DramaEpisode

/**
 * The detail page's video holder for Douyin-sourced dramas (type 2, DramaPageOwnerFactory): the
 * episode plays in the SDK's series light view (IAosController.createSeriesLightView) of the
 * activity, whose page owner DramaInterceptManager bound; the view's play state is passed on to
 * the detail page's listener.
 */
class DouyinDramaVideoHolder(private val activity: Activity) : VideoHolder {

    private var listener: PlaybackListener? = null
    private var episode: DramaEpisode? = null
    private var playing = false
    private var prepared = false

    private val options = PlayerOptions().apply {
        listener = object : PlayStateListener {
            override fun onStart() {
                playing = true
                this@DouyinDramaVideoHolder.listener?.onPlay()
            }

            override fun onPause() {
                playing = false
                this@DouyinDramaVideoHolder.listener?.onPause()
            }

            override fun onComplete() {
                playing = false
                this@DouyinDramaVideoHolder.listener?.onComplete()
            }

            override fun onRelease() {
                playing = false
                this@DouyinDramaVideoHolder.listener?.onRelease()
            }
        }
    }

    /** Built on first use: the SDK is reached only when the detail page shows a Douyin episode. */
    private val player: SeriesPlayer by lazy { Aos.controller.createSeriesLightView(activity, options) }

    override fun bind(model: DramaEpisode) {
        episode = model
        // the light view finds the episode among the pages the page owner loaded (index is 1-based)
        player.updateProgress(model.dramaId, model.index.toLong(), model.index - 1)
        prepared = true
    }

    override fun release2() {
        release()
    }

    override fun getView(): View? = player.view

    override fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }

    override fun play() {
        player.play()
    }

    override fun seekTo(ms: Int) {
        seekToMillis(ms.toLong())
    }

    override fun seekToMillis(position: Long) {
        // the light view keeps its player's clock to itself (SeriesPlayer has no position): its
        // own seek bar seeks
    }

    override fun pause() {
        player.pause()
    }

    override fun setSpeed(speed: Float) {
        player.setSpeed(speed)
    }

    override fun stop() {
        player.pause()
    }

    override fun release() {
        if (episode != null) {
            player.release()
        }
        episode = null
        prepared = false
        playing = false
    }

    // not exposed by SeriesPlayer (see seekToMillis)
    override fun getPosition(): Long = 0L

    override fun getDuration(): Long = 0L

    override fun getBufferedPosition(): Long = 0L

    override fun isPlaying(): Boolean = playing

    override fun isPrepared(): Boolean = prepared

    override fun isBuffering(): Boolean = false

    override fun getState(): Int = if (playing) 1 else 0

    override fun onControlsVisibilityChanged(visible: Boolean) {}
}
