package com.bytedance.awemeopen.servicesapi.player

/** A player status report: `count` is the status code, `isEnabled` whether it is an error. */
class PlaybackFlags {
    var isEnabled: Boolean = false
    var count: Int = 0
}
