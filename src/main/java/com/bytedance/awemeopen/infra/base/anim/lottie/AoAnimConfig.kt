package com.bytedance.awemeopen.infra.base.anim.lottie

import android.animation.Animator
import android.graphics.Rect

/**
 * What an AoAnimationLottieView loads: the resource and how to read it (resMode), played in a loop
 * or once and started by itself or not, loaded on the calling thread (isSync) or in the background,
 * the image shown when loading fails (fallbackRes: a drawable id or an image URL), the bounds the
 * animation is shrunk into, its lifecycle listener and its error callback.
 */
class AoAnimConfig(
    private val resMode: ResMode,
    private val resContent: Any?,
    val loop: Boolean = true,
    val autoPlay: Boolean = true,
    val isSync: Boolean = true,
    private val fallbackRes: Any? = null,
    private val clipBounds: Rect? = null,
    private val listener: LifecycleListener? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    private val errorCallback = onError

    /** How res is read: an image URL, an asset path, a raw resource id, a JSON string, streams. */
    enum class ResMode { EMPTY, URL, ASSET, RAW_RES, JSON_STRING, JSON_STREAM, ZIP_STREAM }

    /** Start/end/cancel/repeat and pause/resume of the animation. */
    interface LifecycleListener : Animator.AnimatorListener, Animator.AnimatorPauseListener

    fun getResMode(): ResMode = resMode

    fun getRes(): Any? = resContent

    fun getFallbackRes(): Any? = fallbackRes

    fun getClipBounds(): Rect? = clipBounds

    fun getAnimatorListener(): Animator.AnimatorListener? = listener

    fun onError(e: Throwable) {
        errorCallback?.invoke(e)
    }

    companion object {
        /** Nothing to load. */
        @JvmStatic
        fun getDefault(): AoAnimConfig = AoAnimConfig(ResMode.EMPTY, null)
    }
}
