package com.bytedance.awemeopen.domain.collect

/**
 * Notified when an item's collect state changes, keyed by its aid.
 */
interface CollectListener {
    /**
     * 收藏状态变化
     * @param aid 视频id
     * @param isCollect 是否收藏
     */
    fun onCollectChanged(aid:String,isCollect:Boolean)


}
