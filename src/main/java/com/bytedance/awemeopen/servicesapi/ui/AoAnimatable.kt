package com.bytedance.awemeopen.servicesapi.ui

/** Something that plays an animation. */
interface AoAnimatable {
    fun start()
    fun stop()
    fun isRunning(): Boolean
}
