package com.ss.android.excitingvideo.live

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.LiveAd
import org.json.JSONObject

/**
 * @desc: to interact with package:LivePlugin
 */
interface ILiveService {
    /**
     * 是否可以打开直播间插件, 即插件是否安装并导入到了项目中
     */
    val isLiveAvailable: Boolean

    /**
     * 打开直播间
     */
    fun openLive(
        activity: Activity,
        liveAd: LiveAd,
        params: JSONObject? = null,
        listener: ILiveStatusListener? = null,
        methodList: List<IJsBridgeMethod>? = null
    ): Boolean

    /**
     * 创建直播播放器 View
     */
    fun createLivePlayerView(context: Context, params: JSONObject?): View?
}
