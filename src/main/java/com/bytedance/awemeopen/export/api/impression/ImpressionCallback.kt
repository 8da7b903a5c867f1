/*
 * Hooks for exposure reporting: the start and end of an exposure task, choosing the view to
 * measure under a parent, sending one exposure with its item model and scene, and resetting.
 */
package com.bytedance.awemeopen.export.api.impression

import android.view.View

interface ImpressionCallback {
    /**
     * 曝光任务开始
     */
    fun onImpressionStart()

    /**
     * 获取用于曝光的view
     */
    fun getImpressionView(parent: View): View

    /**
     * 发送曝光事件
     */
    fun onImpression(impressionView: View, aoImpressionItemModel: ImpressionItemModel, scene: String)

    /**
     * 发送曝光事件结束
     */
    fun onImpressionEnd()

    /**
     * 重置曝光
     */
    fun onImpressionReset()
}
