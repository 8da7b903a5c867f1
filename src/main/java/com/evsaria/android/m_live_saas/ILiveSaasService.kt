/*
 * Declares the service contract for the live module, registered through the ServiceMeta annotation
 * and the IService base. Its own comment requires init to run before first use. Rooms are opened
 * through four enterLiveRoom overloads that take different inputs, and the three that return
 * Boolean report whether the room opened. Views come back either as plain Views or as controllers
 * (ILiveStatusController, IShortPlayLivePlayerController) that callers then drive.
 */
package com.evsaria.android.m_live_saas

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.ILiveSaasDepend
import com.evsaria.android.LiveInfo
import com.evsaria.android.base.annotation.ServiceMeta
import com.evsaria.android.i_live_saas.LivePlayerLiteInfo
import com.evsaria.android.i_live_saas.LiveSaasInfoLite
import com.evsaria.android.i_live_saas.model.FollowViewResult
import com.evsaria.android.i_live_saas.model.LiveLogParams
import com.evsaria.android.m_live_saas.api.ILiveStatueChangeListener
import com.evsaria.android.m_live_saas.api.IShortPlayLivePlayerController

import org.json.JSONObject

@ServiceMeta(
    name = "com.evsaria.android.m_live_saas",
    group = "com.evsaria.android.m_live_saas.ILiveSaasService",
    description = "com.evsaria.android.m_live_saas.LiveSaasService"
)
interface ILiveSaasService : IService {
    /**
     * 需要在第一次使用前初始化
     */
    fun init(needPersonalRecommend: Boolean, context: Context, saasDepend: ILiveSaasDepend)

    /**
     * 改变隐私设置的回调
     */
    fun notifyPersonalRecommendChange(needPersonalRecommend: Boolean)
    /**
     * 创建直播间的view
     */
    fun createLivePlayViewByRoom(context: Context, roomId: Long): View

    /**
     * 创建直播间的stateview
     */
    fun addLiveStatusView(context: Context, roomStr: String, parent: ViewGroup): ILiveStatusController
    /**
     * Returns the same type as the roomStr overload, but describes the room with a Bundle instead
     * of a string.
     */
    fun addLiveStatusView(context: Context, params: Bundle, parent: ViewGroup): ILiveStatusController

    /**
     * 创建直播间的view
     */
    fun createLivePlayViewByAdModel(context: Context, adModel: Any, changeListener: ILiveStatueChangeListener): IShortPlayLivePlayerController

    /**
     * 获取发现直播的view
     */
    fun getDirectLiveView(context: Context): View

    /**
     * 解析开播内容
     */
    fun parseLiveInfo(liveInfo: String, enterMethod: String, callBack: (liveInfo: LiveSaasInfoLite)-> Unit)

    fun parseLiveInfo(roomStr: String): LiveInfo

    fun updateLivePlayerViewInfo(
        info: LivePlayerLiteInfo,
        livePlayer: View
    )

    /**
     * The room is typed Any, so the compiler does not check what kind of room object is passed.
     */
    fun enterLiveRoom(context: Context, room: Any, params: AdToLiveSDKParams): Boolean

    /**
     * @return 是否成功唤起直播间
     */
    fun enterLiveRoom(context: Context, roomStr: String, params: AdToLiveSDKParams): Boolean

    /**
     * @return 是否成功唤起直播间
     */
    fun enterLiveRoom(context: Context, params: LiveLogParams): Boolean

    /**
     * Unlike the other overloads, this one returns Unit, so callers get no indication of whether a
     * room opened.
     */
    fun enterLiveRoom(context: Context, liveParams: JSONObject, params: EnterLiveAdParams)

    /**
     * The result is a nullable Any, so callers must null-check and cast it themselves.
     */
    fun parseCell(jsonObject: JSONObject, isContent: Boolean): Any?

    fun isBindDouyin(): Boolean

    fun enterLives()

    fun pluginAvailable(): Boolean

    fun initComplete(): Boolean

    fun createDouYinOpenApi(activity: Activity)

    /**
     * Returns LiveData rather than a value, so the FollowViewResult may arrive after the call
     * returns.
     */
    fun getFollowView(lifecycleOwner: LifecycleOwner, context: Context): LiveData<FollowViewResult>

    fun logLiveEntranceShow(params: LiveLogParams)

    fun removeLiveStatusView(parent: ViewGroup)

}
