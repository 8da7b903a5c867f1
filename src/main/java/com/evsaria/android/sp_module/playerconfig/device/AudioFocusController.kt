/*
 * Pauses and resumes a PlayerControl as the system grants and takes audio focus, reacting only
 * while enabled. requestFocus and abandonFocus call AudioManager, while onAudioFocusChange handles
 * its callbacks. They share focusState and two flags that decide whether regained focus should
 * restart playback.
 */
package com.evsaria.android.sp_module.playerconfig.device

import android.content.Context
import android.media.AudioManager
import com.evsaria.android.sp_module.playerconfig.control.PlayerControl

/**
 * 音频焦点控制器
 */
class AudioFocusController(context: Context, private val playerControl: PlayerControl) :
    AudioManager.OnAudioFocusChangeListener {

    private var focusState: Int
    private var focusRequestPending: Boolean = false
    private var pausedByFocusLoss = false
    private val audioManager: AudioManager

    private var enabled: Boolean = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    init {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusState = AudioManager.AUDIOFOCUS_NONE
    }

    /**
     * @param focusChange 音频焦点发生改变
     */
    override fun onAudioFocusChange(focusChange: Int) {

        // Repeated callbacks with the same value are ignored, and focusState is updated even while
        // disabled.
        if (focusState == focusChange) {
            return
        }

        focusState = focusChange
        if (enabled) {
            // Change values other than these four, such as a duck-able loss, only update
            // focusState.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    // Playback restarts only if an earlier request was refused or a focus loss
                    // paused it.
                    if (focusRequestPending || pausedByFocusLoss) {
                        playerControl.start()
                        focusRequestPending = false
                        pausedByFocusLoss = false
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (playerControl.isPlaying()) {
                        pausedByFocusLoss = true
                        playerControl.pause()
                    }
                }
            }
        }
    }

    /**
     * 获取音频焦点
     */
    fun requestFocus(): Boolean {
        // Only a full GAIN short-circuits, so a transient gain state still requests again.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return true
        }
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN
            return true
        }
        // A refused request sets this so that a later gain callback starts playback.
        focusRequestPending = true
        return false
    }

    /**
     * 释放音频焦点
     */
    fun abandonFocus(): Boolean {
        // These are cleared so that abandoning focus can never lead to a later automatic start.
        focusRequestPending = false
        pausedByFocusLoss = false
        focusState = AudioManager.AUDIOFOCUS_NONE
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this)
    }
}
