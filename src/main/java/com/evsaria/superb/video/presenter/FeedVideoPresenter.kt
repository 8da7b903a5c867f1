package com.evsaria.superb.video.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** Auto play of a feed page's list (ListAutoPlayVideoPresenter); a page may add to its pause. */
open class FeedVideoPresenter(
    activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner,
    callback: Callback
) : ListAutoPlayVideoPresenter(activity, lifecycleOwner, callback)
