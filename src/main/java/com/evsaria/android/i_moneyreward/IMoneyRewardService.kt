/*
 * Declares, on the IService base, a service that adds views into caller-supplied ViewGroups and
 * answers Boolean queries on whether to show them. It accepts Observers bound to a LifecycleOwner
 * for visibility, task and scheme changes, and takes notifications about activity visibility,
 * playback and page changes. It reports watch durations, schemes, a jump Bundle, a tab Fragment
 * class and a click timestamp.
 */
package com.evsaria.android.i_moneyreward

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.news.common.service.manager.IService

interface IMoneyRewardService: IService {
    fun init()
    fun tryAddMainPageFloatWindow(parent: ViewGroup)
    fun shouldShowFloatWindow(): Boolean
    /**
     * Every register method here pairs with an unRegister method that takes only the Observer, not
     * the LifecycleOwner.
     */
    fun registerMainPageVisibleObserve(owner: LifecycleOwner?, visible: Observer<Boolean?>?)
    fun unRegisterMainPageVisibleObserve(visible: Observer<Boolean?>?)
    fun shouldShowDetailDramaIcon(): Boolean
    fun tryAddDetailDramaIcon(parent: ViewGroup)
    fun clearDramaDetailPageWindow()
    fun registerDetailPageVisibleObserve(owner: LifecycleOwner?, visible: Observer<Boolean?>?)
    fun unRegisterDetailPageVisibleObserve(visible: Observer<Boolean?>?)
    fun registerUnClaimedWatchDramaTask(owner: LifecycleOwner?, observer: Observer<Boolean?>?)
    fun unRegisterUnClaimedWatchDramaTask(observer: Observer<Boolean?>?)
    fun notifyDramaActivityVisible(visible: Boolean)
    fun notifyVideoPlaybackStateChanged(isVideoPlaying: Boolean)
    fun notifyVideoPageChange()
    fun finishWatchDramaDuration(key: String, exitTime: Int?)
    fun getTodayWatchDramaDuration(): Long
    /**
     * The callback may be null; its type takes one Boolean and returns Unit.
     */
    fun autoFinishWatchDramaDuration(
        resignKey: String,
        duration: Int?,
        callback: ((Boolean) -> Unit)?
    )
    fun getMoneyRewardScheme(): String
    fun showDailySignInDialog(
        dailySignInKey: String,
        activity: Context,
        listener: DailySignInListener?
    )

    fun functionEnable(): Boolean

    fun getWelfareTabJumpBundle(): Bundle?

    fun getTab(): Class<out Fragment>

    fun getLastClickWelfareEntranceTimeStamp(): Long

    fun updateWelfareEntranceClickTimeStamp()

    fun registerWelfareSchemeObserve(owner: LifecycleOwner?, visible: Observer<String?>?)
    fun unRegisterWelfareSchemeObserve(visible: Observer<String?>?)

    fun tryShowRewardHintDialog()
}
