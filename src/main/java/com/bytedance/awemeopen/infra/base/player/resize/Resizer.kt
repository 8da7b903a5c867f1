/*
 * Turns video and view dimensions into a target size with matching scale modes.
 */
package com.bytedance.awemeopen.infra.base.player.resize

interface Resizer {

    fun resolve(videoW: Int, videoH: Int, viewW: Int, viewH: Int): ResizeResult
}
