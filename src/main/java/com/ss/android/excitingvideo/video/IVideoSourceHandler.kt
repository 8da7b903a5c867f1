package com.ss.android.excitingvideo.video

/** One way of giving the player the ad's video; handle() is false when this way has nothing to give. */
interface IVideoSourceHandler {
    fun handle(): Boolean
}
