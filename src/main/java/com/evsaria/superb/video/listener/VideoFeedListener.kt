package com.evsaria.superb.video.listener

/**
 * An immersive video cell told of the feed around it: made the active (full-screen) item or not,
 * its controller or end view shown or hidden, and its data to bind again.
 */
interface VideoFeedListener {
    fun onActive() {}

    fun onInactive() {}

    fun onShowOrHide(show: Boolean) {}

    fun onShowOrHideFinished(isShowing: Boolean) {}

    fun onControllerShowOrHide(isAppear: Boolean) {}

    fun onControllerAnimationEnd(isAppear: Boolean) {}

    fun onEndViewShowOrHide(isShowing: Boolean) {}

    fun rebindData() {}

    /** The page's system bars changed (ImmersiveFeedListFragment.onImmersiveBarChanged). */
    fun onImmersiveStateChanged() {}

    fun rebindDockerData() {
        rebindData()
    }
}
