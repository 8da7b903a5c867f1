// Stand-in for the exciting-video SDK's reward page state hooks (com.ss.android.excitingvideo.IFragmentLoadingListener).
package com.ss.android.excitingvideo;

import androidx.annotation.StringRes;

/** What the reward page's bridges may ask of the page: state views, loading text, the one-more listener. */
public interface IFragmentLoadingListener {
    void addRewardStateView(int stateView);

    void removeRewardStateView();

    void setLoadingDesc(@StringRes int resId, boolean isLoadingVisible);

    IRewardOneMoreFragmentListener getRewardOneMoreFragmentListener();
}
