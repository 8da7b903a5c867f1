/*
 * Feed-page presenter that takes all its auto-play behaviour unchanged from
 * ListAutoPlayVideoPresenter, passing its arguments straight to that constructor.
 */
package com.evsaria.android.sp_module.sp_feed.presenter.video;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public class FeedVideoPresenter extends ListAutoPlayVideoPresenter {

    public FeedVideoPresenter(Activity activity, LifecycleOwner lifecycleOwner, AutoPlayViewProvider viewProvider) {
        super(activity, lifecycleOwner, viewProvider);
    }

}
