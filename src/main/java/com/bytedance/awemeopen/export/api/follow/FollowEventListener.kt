package com.bytedance.awemeopen.export.api.follow

interface FollowEventListener {

    /**
     * 监听用户关注/取关事件
     *
     * @param userId 用户id
     * @param aid app id
     * @param source 来源
     */
    fun onFollowEvent(userId: String, aid: String, source: Int)

}
