package com.bytedance.awemeopen.servicesapi.host

import android.view.View

/** A host-side video session shown inside a feed item (AoHostService.createHostSession). */
interface AoService {
    fun view(): View?

    fun bindData(groupId: String, imprId: String?)

    fun startPlayer()

    fun resumePlayer()

    fun pausePlayer()

    fun stopPlayer()

    fun releasePlayer()

    fun destroyPlayer()
}
