/*
 * Service contract for a coin-reward feature. It covers init, a feature switch, the splash-ad
 * finish notice, first-video data, a floating coin view, progress counts and channel-change
 * notices. Observers are registered with a LifecycleOwner but removed by passing only the
 * observer, and each register method has its own matching unregister method.
 */
package com.evsaria.android.i_integral

import android.app.Application
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_integral.data.FeedInsertInfo
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost

interface IMoneyExcitingService : IService{

    /**
     * 初始化
     */
    fun init(firstInitial: Boolean, application: Application)

    /**
     * 功能是否开启
     */
    fun funcationEnable(): Boolean

    /**
     * 通知开屏广告结束
     */
    fun notifySplashAdFinish()


    /**
     * 获取首个观看视频的数据
     */
    fun getFirstWatchVideo(): FeedInsertInfo?


    /**
     * 注册插入沉浸页的观察者
     */
    fun registerInsertImmersiveObserver(owner: LifecycleOwner,
                                        observer: Observer<FeedInsertInfo>)

    /**
     * 注销插入沉浸页的观察者
     */
    fun unRegisterInsertImmersiveObserver(observer: Observer<FeedInsertInfo>)

    /**
     * 注册视频频道的观察者
     */
    fun registerVideoChannelObserver(owner: LifecycleOwner, observer: Observer<Boolean>)

    /**
     * Counterpart of registerVideoChannelObserver; it needs only the observer to remove.
     */
    fun unRegisterVideoChannelObserver(observer: Observer<Boolean>)

    /**
     * 添加金币视频悬浮按钮
     */
    fun addCoinVideoFloatView(parentView: ViewGroup, owner: LifecycleOwner,
                              splashAdHost: AdSplashHost?)

    /**
     * 更新完成次数
     */
    fun updateFinishCount(completeTimes: Int, totalTimes: Int)


    /**
     * 通知视频频道已经切换位置
     */
    fun notifyFinishChangeChannel(listId: Int)

    /**
     * 是否展示视频频道图标
     */
    fun showVideoChannelIcon(): Boolean

    /**
     * acquireViewType is a val, so TypeGenerator computes it once, when the companion is first
     * initialised, and not on each read.
     */
    companion object {
        const val DOCKER_MONEY = "money_card"

        // 看视频赚钱卡片的 view type
        val acquireViewType = TypeGenerator.generateViewType(
            "INTEGRAL_WATCH_VIDEO_ACQUIRE_MONEY"
        )
    }
}
