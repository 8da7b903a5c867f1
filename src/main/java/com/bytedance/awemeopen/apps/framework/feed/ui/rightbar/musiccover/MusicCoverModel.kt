/*
 * Holds the music cover's observable state: a playing flag, a visibility flag and the current
 * Music, each in its own ObservableData. The element writes through the setters, and the view
 * registers observers that react to each new value.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.musiccover

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.bizmodels.music.Music

class MusicCoverModel : ElementModel() {

    private val playingState = ObservableData<Boolean>()
    private val visibleState = ObservableData<Boolean>()
    /**
     * Nullable so that an item without music can still be pushed; the view then hides both cover
     * images.
     */
    private val musicInfo = ObservableData<Music?>()

    fun setPlaying(playing: Boolean) {
        playingState.setValue(playing)
    }

    fun observePlaying(observer: Observer<Boolean>) {
        playingState.observe(observer)
    }

    fun observeVisible(observer: Observer<Boolean>) {
        visibleState.observe(observer)
    }

    fun setMusicInfo(music: Music?) {
        musicInfo.setValue(music)
    }

    fun observeMusicInfo(observer: Observer<Music?>) {
        musicInfo.observe(observer)
    }
}
