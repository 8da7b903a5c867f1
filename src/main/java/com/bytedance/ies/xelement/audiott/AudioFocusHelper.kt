/*
 * Requests and abandons media audio focus. On Android O and later it uses an AudioFocusRequest,
 * and on earlier versions it uses the older listener-based calls. The request built by
 * requestFocus is kept so that abandonFocus can release that same request, so requestFocus must
 * come first.
 */
package com.bytedance.ies.xelement.audiott

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * 专卖音频焦点的商贩
 */
class AudioFocusHelper(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set only on O and later, and each requestFocus call replaces it.
     */
    private var focusRequest: AudioFocusRequest? = null

    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder().apply {
                setUsage(AudioAttributes.USAGE_MEDIA)
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            }.build()
            focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).apply {
                        setAudioAttributes(attributes)
                        // Delayed gain means the result can be AUDIOFOCUS_REQUEST_DELAYED, with
                        // the grant arriving later through the listener.
                        setAcceptsDelayedFocusGain(true)
                        setOnAudioFocusChangeListener(listener)
                    }.build()

            return audioManager.requestAudioFocus(focusRequest!!)
        }
        else {
            return audioManager.requestAudioFocus(
                    listener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later with no earlier request there is nothing to abandon, and -1 is
            // returned.
            return if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest!!)
            } else {
                -1
            }
        }
        else {
            return audioManager.abandonAudioFocus(listener)
        }

    }
}
