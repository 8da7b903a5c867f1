/*
 * Docker dependency over ad video playback: state flags, position, duration, buffering, progress
 * and volume, plus seeking, control visibility and touch handling. isPositionValid, isSeekable and
 * canScrollTo are separate from seekTo, so callers can test a position before seeking.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.MotionEvent
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdPlaybackController : IDockerDependency {
    val isFullScreen: Boolean
    val isPlaying: Boolean
    val currentPosition: Int
    val duration: Int
    fun setProgress(progress: Int)
    fun getProgress(): Int
    val bufferedPosition: Int
    fun isPositionValid(position: Int): Boolean
    fun seekTo(position: Int)
    fun isSeekable(position: Int): Boolean
    fun canScrollTo(position: Int): Boolean
    fun setControlsVisible(visible: Boolean, animate: Boolean)
    fun handleTouchUp(event: MotionEvent)
    fun handleTouch(event: MotionEvent): Boolean
    fun setVolume(volume: Int)
    fun getVolume(): Int
}
