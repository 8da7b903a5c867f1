/*
 * Passes audio focus events from AudioFocusHelper on to the registered FocusListeners and avoids
 * asking again while focus is held. focusRequested is set before asking and cleared on refusal or
 * permanent loss. paused marks a transient loss or duck so that the next gain is reported
 * differently.
 */
package com.bytedance.awemeopen.apps.framework.utils.audio

import android.media.AudioManager
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class AudioFocusDispatcher : AudioFocusHelper.FocusCallback {
    private val listeners = mutableListOf<FocusListener>()
    private var paused = false
    private var focusRequested = false

    fun addListener(l: FocusListener?) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun removeListener(l: FocusListener?) {
        listeners.remove(l)
    }

    fun requestFocus(callback: ((Boolean) -> Unit)?) {
        if (!focusRequested) {
            focusRequested = true
            // Only AUDIOFOCUS_REQUEST_GRANTED counts as success. Any other result, delayed
            // included, clears focusRequested and reports false.
            if (AudioFocusHelper.requestFocus(ApplicationHolder.getApplication(), this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            ) {
                callback?.invoke(true)
            } else {
                focusRequested = false
                callback?.invoke(false)
            }
        } else {
            // Already requested, so the callback gets true without a new system request, even
            // while focus is transiently lost.
            callback?.invoke(true)
        }
    }

    override fun onGain() {
        // After a transient loss or duck has set paused, the next regain of focus is reported to
        // listeners as onDuck instead of onGain.
        if (!paused) {
            listeners.forEach {
                it.onGain()
            }
        } else {
            paused = false
            listeners.forEach {
                it.onDuck()
            }
        }
    }

    override fun onLoss() {
        focusRequested = false
        listeners.forEach {
            it.onLoss()
        }
    }

    override fun onTransientLoss() {
        paused = true
        listeners.forEach {
            it.onTransientLoss()
        }
    }

    /**
     * A duck sets paused and reaches listeners as onTransientLoss, just like a transient loss.
     */
    override fun onDuck() {
        paused = true
        listeners.forEach {
            it.onTransientLoss()
        }
    }

    interface FocusListener {
        fun onGain()

        fun onLoss()

        fun onTransientLoss()

        fun onDuck()
    }
}
