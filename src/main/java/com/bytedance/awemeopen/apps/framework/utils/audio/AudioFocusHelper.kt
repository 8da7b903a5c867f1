/*
 * Wraps AudioManager focus requests in a singleton that creates the AudioManager, one change
 * listener and, on API 26 and later, one AudioFocusRequest on first use, then reuses them on every
 * call. Each requestFocus replaces mListener, so system focus changes reach only the most recent
 * FocusCallback. The shared listener maps the four focus codes onto that callback's methods. The
 * return value is the AudioManager request result, or AUDIOFOCUS_NONE when no AudioManager could
 * be obtained.
 */
package com.bytedance.awemeopen.apps.framework.utils.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Build
import com.bytedance.awemeopen.infra.base.task.AoPool

object AudioFocusHelper {

    interface FocusCallback {
        fun onGain()

        fun onLoss()

        fun onTransientLoss()

        fun onDuck()
    }

    fun requestFocus(context: Context, l: FocusCallback): Int {
        // Assigned first so that the shared listener, which is created only once below, always
        // dispatches to the latest caller.
        mListener = l
        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        if (focusChangeListener == null) {
            // Focus changes are forwarded to the current callback through AoPool
            focusChangeListener = OnAudioFocusChangeListener { focusChange ->
                AoPool.postFront {
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_LOSS -> mListener.onLoss()
                        AudioManager.AUDIOFOCUS_GAIN -> mListener.onGain()
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> mListener.onDuck()
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> mListener.onTransientLoss()
                        else -> {
                        }
                    }
                }
            }
        }
        return if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Built once with media and music attributes and delayed gain accepted. Later
                // calls reuse this request, and events still go to whatever mListener holds at
                // that moment.
                if (focusRequest == null) {
                    focusRequest =
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()
                            )
                            .setAcceptsDelayedFocusGain(true) //等待音频焦点，而不是失败
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(focusChangeListener!!)
                            .build()
                }
                audioManager!!.requestAudioFocus(focusRequest!!)
            } else {
                // Below API 26, the stream-based call asks for full gain on STREAM_MUSIC with the
                // same shared listener.
                audioManager!!.requestAudioFocus(
                    focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } //旧版本申请焦点

        } else {
            AudioManager.AUDIOFOCUS_NONE
        }
    }

    private var audioManager: AudioManager? = null
    private lateinit var mListener: FocusCallback
    private var focusRequest: AudioFocusRequest? = null
    private var focusChangeListener = null as OnAudioFocusChangeListener?
}
