/*
 * Defines the service contract other modules use to reach short-play features through the IService
 * manager. Callers initialize it with a Context, Depends and a SimpleCallback, and can check
 * isInited or register init callbacks to learn when setup has finished. Account handling covers
 * login by LoginType, logout, the current nullable UserInfo2, and change listeners added and
 * removed in pairs. Remote lists and actions take string parameter maps and answer asynchronously
 * with ApiResult<JSONObject>. UI entry points either return a Fragment or launch pages from an
 * Activity.
 */
package com.evsaria.android.sp_module.shortplay

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.sp_module.shortplay.depend.Depends
import org.json.JSONObject

/**
 * Members deliver results in different ways. Network-style calls answer through callbacks, and
 * local history queries return at once. getContinueGuideView hands its view back through
 * ValueCallback2 instead of returning it. queryLocalHistory is overloaded: with no argument it
 * gives a nullable drama, and with a dramaId it gives an Int episode number. reportConfig is the
 * only member that accepts a null callback.
 */
interface IShortPlayService : IService {

    /** 获取收藏页Tab对应的Fragment类 */
    fun getFavoriteTabFragmentClz(): Class<Fragment>

    /** 注册初始化完成回调 */
    fun registerInitCallback(callback: SimpleCallback)

    /** 取消注册初始化完成回调 */
    fun unregisterInitCallback(callback: SimpleCallback)

    /** 注册一个账号信息监听 */
    fun registerUserInfoListener(listener: UserInfoListener)

    /** 取消注册一个账号信息监听 */
    fun unregisterUserInfoListener(listener: UserInfoListener)

    /** 获取当前用户信息 */
    fun getUserInfo(): UserInfo2?

    /** service是否已经成功初始化 */
    fun isInited(): Boolean

    /** 初始化SDK */
    fun init(context: Context, depends: Depends, callback: SimpleCallback)

    /** 登录账号 */
    fun login(type: LoginType, callback: SimpleCallback)

    /** 退出登录 */
    fun logout(callback: SimpleCallback)

    /** 获取历史记录 */
    fun requestHistoryList(params: Map<String, String>, callback: ResultCallback<JSONObject>)

    /** 获取搜索结果 */
    fun requestSearchList(params: Map<String, String>, callback: ResultCallback<JSONObject>)

    /** 获取收藏列表 */
    fun requestFavoriteList(params: Map<String, String>, callback: ResultCallback<JSONObject>)

    /** 获取feed分类信息 */
    fun requestCategory(refresh: Boolean, callback: ResultCallback<JSONObject>)

    /** 获取feed流 */
    fun requestFeedByCategory(params: Map<String, String>, callback: ResultCallback<JSONObject>)

    /** 创建Feed Fragment */
    fun createFeedFragment(config: ShortFeedConfig): Fragment

    /** 打开短剧详情页 */
    fun openDramaDetail(activity: Activity, shortDetailConfig: ShortDetailConfig)

    /** 打开观看历史页 */
    fun openHistoryActivity(activity: Activity, enterFrom: String)

    /** 打开搜索页 */
    fun openSearchActivity(activity: Activity, enterFrom: String)

    /** 收藏 */
    fun favorite(params: Map<String, String>, callback: ResultCallback<JSONObject>)

    /** 删除观看历史 */
    fun deleteHistory(dramaIds: List<Long>, callback: SimpleCallback)

    /** 查询本地历史记录 */
    fun queryLocalHistory(): ShortPlayDrama?

    /** 查询本地某剧的历史集数 */
    fun queryLocalHistory(dramaId: Long): Int

    /** 查询本地某剧某集播放进度 */
    fun queryLocalHistoryProgress(dramaId: Long, episodeNo: Int): Long

    /** 如有需要，跳转继续观看 */
    fun jumpToContinueIfNeed(activity: Activity): Boolean

    /** 获取继续观看引导视图 */
    fun getContinueGuideView(
        activity: Activity,
        params: Map<String, Any>?,
        onlyFeed: Boolean,
        callback: ValueCallback2<ShortPlayBaseView>
    )

    /** 上报配置 */
    fun reportConfig(params: Map<String, String>, callback: ResultCallback<JSONObject>?)

}
