/*
 * Inserts money-earning cards delivered by the money service into the immersive feed. Each
 * FeedInsertInfo is placed relative to the first visible item. While the list is empty, the info
 * is parked in pendingData and retried by flushPendingCard. If nothing is pending and the last
 * info had curTime 0, flushPendingCard instead asks the service for the first watch video and
 * inserts it as if position 0 were current. registerObserver must run before any delivery, and
 * unregisterObserver removes the same observer instance.
 */
package com.evsaria.superb.feedui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.evsaria.android.i_integral.IMoneyExcitingService
import com.evsaria.android.i_integral.data.FeedInsertInfo
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.feedui.view.ImmersiveFeedListFragment
import kotlin.math.min

/**
 * 沉浸式列表中挣金币卡片的插入器：
 * 收到卡片数据后将其插入到 feedFragment 中；列表为空时先暂存到 pendingData，
 * 等待 flushPendingCard 时再插入。
 */
class MoneyCardInserter(
    private val owner: LifecycleOwner,
    private val feedFragment: ImmersiveFeedListFragment
) {
    // 延迟加载 MoneyService，避免每次获取时的重复查找
    private val moneyService: IMoneyExcitingService by lazy(MoneyServiceLocator)
    // 当前待插入的数据
    private var pendingData: FeedInsertInfo? = null
    // 是否为第一个位置
    private var isFirstPosition = false

    // 观察者：当有新的 FeedInsertInfo 数据时触发插入
    private val insertObserver = Observer<FeedInsertInfo> {
        insertMoneyCard(it)
    }

    /**
     * 注册观察者
     */
    fun registerObserver() {
        moneyService.registerInsertImmersiveObserver(owner, insertObserver)
    }

    /**
     * 反注册观察者
     */
    fun unregisterObserver() {
        moneyService.unRegisterInsertImmersiveObserver(insertObserver)
    }

    fun flushPendingCard(){
        pendingData?.let {
            insertMoneyCard(it)
            pendingData = null
        }?: run {
            // With nothing pending, only a last info with curTime 0 triggers a fresh request;
            // isFirst then treats position 0 as the current position.
            if(!isFirstPosition) return
            insertMoneyCard(moneyService.getFirstWatchVideo(), isFirstPosition)
        }
    }

    /**
     * 插入金币卡片的核心逻辑
     *
     * @param insertInfo 插入的数据
     * @param isFirst 是否以第 0 个位置作为当前位置
     */
    private fun insertMoneyCard(insertInfo: FeedInsertInfo?, isFirst: Boolean = false) {
        // Missing info or missing data is ignored and leaves isFirstPosition unchanged.
        if (insertInfo == null) return
        val position = insertInfo.curTime
        val firstInsertCount = insertInfo.firstInsertCount
        val docker = insertInfo.data ?: return
        val curPosition = if (isFirst) 0 else feedFragment.getFirstVisibleItemPosition()
        val totalCount = feedFragment.getFeedItemCount()

        AppUtils.localTestLog("money_task", "tryAddMoneyExcitingCard, position=$position,curPosition=$curPosition, totalCount=$totalCount")

        // Recorded before the empty check, so a deferred card still sets up the fallback in
        // flushPendingCard.
        isFirstPosition = position == 0
        if (totalCount <= 0) {
            pendingData = insertInfo
            return
        }
        // 确保 curPosition >= 0
        val thatPosition = if (curPosition < 0) 0 else curPosition
        // 如果 position 为 0，则插入到当前位置加 firstInsertCount（不超过最后一项）
        if (position == 0) {
            // Example: first visible 2, firstInsertCount 3 and totalCount 4 give min(5, 3) = 3.
            feedFragment.insertDockerData( min(thatPosition + firstInsertCount, totalCount - 1), arrayListOf(docker))
        } else {
            // 否则插入到当前位置加 1
            feedFragment.insertDockerData(thatPosition + 1, arrayListOf(docker))
        }

    }

}
