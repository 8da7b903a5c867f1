package com.bytedance.awemeopen.infra.base.player

/** Something that plays through a Player it holds (AoVideoView); surface sources reach the player through it. */
interface Player2 {
    var customPlayer: Player?

    /** Attaches the render target (surface source or container), then runs [action] once it is ready. */
    fun attachSurface(action: (() -> Unit)?)

    /** Runs [action] on the main thread after the work already queued there. */
    fun post(action: () -> Unit) {
        com.bytedance.awemeopen.infra.base.task.AoPool.postFront(action)
    }
}
