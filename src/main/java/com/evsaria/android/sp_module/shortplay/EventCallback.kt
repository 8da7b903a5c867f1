/*
 * Hooks a player surface reports to: play, visibility, progress, hide, retry, finish.
 */
package com.evsaria.android.sp_module.shortplay

interface EventCallback {

    fun onPlay()

    fun onVisibilityChanged(visibility: Boolean)

    fun onProgress(progress: Int)

    fun onHide()

    fun onRetry()

    fun onFinish()

}
