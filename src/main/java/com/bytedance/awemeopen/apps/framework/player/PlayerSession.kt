/*
 * Holds one playback slot: an optional player, the request it plays, its position, and a surface
 * that can be attached later.
 */
package com.bytedance.awemeopen.apps.framework.player

import android.view.Surface
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.Player2

class PlayerSession(
    val player: Player2?,
    val request: PlayRequest,
    val index: Int,
    var surface: Surface? = null
)
