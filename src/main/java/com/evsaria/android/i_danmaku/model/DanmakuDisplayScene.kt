package com.evsaria.android.i_danmaku.model

/**
 * Where danmaku would show: the feed cell (id, type), its video's duration and orientation, and
 * whether the item lets danmaku be shown and sent (DanmakuLayer fills it from the cell).
 */
class DanmakuDisplayScene {
    var cellId: Long = 0L
    var cellType: Int = 0
    var duration: Int = 0
    var isPortrait: Boolean = false
    var canShowDanmaku: Boolean = false
    var canSendDanmaku: Boolean = false
    /** Danmaku to show first (pinned), by id. */
    var stickBulletIds: List<Long>? = null
    /** Event params of the scene (request id, item id, page ...), sent along with what is reported. */
    var extraParams: Map<String, Any?> = emptyMap()
        private set

    fun setExtra(extra: Map<String, Any?>) {
        extraParams = extra
    }
}
