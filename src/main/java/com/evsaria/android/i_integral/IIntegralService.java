/*
 * Declares the coin and reward service contract: startup and app-state notifications, entry views
 * added into host ViewGroups, coin rewards for feed cells or comments with a result callback, task
 * completion reports, configuration getters, and LiveData-style observers bound to a
 * LifecycleOwner.
 */
package com.evsaria.android.i_integral;

import android.app.Application;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.i_integral.callback.RewardDialogCallback;
import com.evsaria.android.i_integral.callback.RewardResultCallback;
import com.evsaria.android.i_integral.callback.StateCallback;
import com.evsaria.android.i_integral.data.CoinRewardParams;
import com.evsaria.android.i_integral.data.MyTabEntranceData;
import com.evsaria.android.i_integral.data.VideoChannelEntrance;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost;

public interface IIntegralService extends IService {

    /**
     * The boolean and the Application are passed together here, so any other call made before init
     * has no application to work with.
     */
    void init(boolean isPackTouTiao, Application application);

    void onAppBackgroundSwitch(boolean isEnterBackground);

    void addMyTabCoinEntrance(ViewGroup viewGroup);

    void notifyStartChangeChannel(boolean isSearchItem, int toChannelId);

    void notifyFinishChangeChannel(int fromChannelId);


    void onTabSelect(String category);

    void myFragmentVisibleChange(boolean isVisible);

    void addCoinVideoFloatView(ViewGroup viewGroup, LifecycleOwner lifecycleOwner, AdSplashHost adSplashHost);

    boolean shouldShowProfileEntrance();

    boolean canShowProfileEntrance();

    void goToCoinPage();

    /**
     * Overloaded with the Comment version below; both report the outcome only through
     * RewardResultCallback and return nothing.
     */
    void rewardCoin(AbsFeedCell absFeedCell, CoinRewardParams params, RewardResultCallback callback);

    void rewardCoin(Comment comment, CoinRewardParams params, RewardResultCallback callback);

    void loadDetailRewardInfo(RewardDialogCallback callback);

    /**
     * Register and unregister take the same listener instance, so keep the reference you
     * registered in order to remove it.
     */
    void registerCoinTaskFinishListener(IntegralTaskListener listener);

    void unRegisterCoinTaskFinishListener(IntegralTaskListener listener);

    String getFloatWindowShowType();

    IntegralFeatureGate getCoinAction();

    String getWatchExcitingAdRit();

    String getWatchExcitingPangleAdRit();

    int getWatchExcitingAdCoinCount();

    int getRewardDetailCellCoinCount();

    int getRewardFeedCellCoinCount();

    int getRewardCommentCoinCount();

    boolean entrancesCanShow();

    //上报奖励视频完成任务
    void finishWatchExcitingAdTask(StateCallback callback, String adType);

    //上报任务完成
    void finishTask(String entrance);

    /**
     * Returns a boolean rather than a new balance, so callers only learn whether the coins were
     * added.
     */
    boolean addCoin(int coin);

    /**
     * Registration is tied to a LifecycleOwner, but removal needs only the Observer, so it can
     * also happen outside that lifecycle.
     */
    void registerMyTabChangeListener(LifecycleOwner lifecycleOwner, Observer<MyTabEntranceData> observer);

    void unRegisterMyTabChangeListener(Observer<MyTabEntranceData> observer);

    /**
     * Follows the same lifecycle-bound pairing as the tab observer, with VideoChannelEntrance as
     * the payload.
     */
    void registerVideoChannelObserver(LifecycleOwner lifecycleOwner, Observer<VideoChannelEntrance> observer);

    void unRegisterVideoChannelObserver(Observer<VideoChannelEntrance> observer);

    boolean shouldShowCoinVideoFloat();

    boolean shouldShowRewardCoinEntrance();


    long getCurrentWatchDuration();

    void restartWatchVideoTask();
}
