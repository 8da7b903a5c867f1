package com.evsaria.android.sp_module.sp_feed.presenter.video;

/**
 * Hook that AbsVideoPresenter.handleMsg calls for each auto-play check message.
 */
public interface AutoPlayCallback {
    void onAutoPlayCheck();
}
