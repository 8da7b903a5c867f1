/*
 * Binds a third-party ad to views: it listens for downloads and exposes their controller,
 * registers click, creative and direct-download views with an interact callback, and shows the
 * dislike dialog.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

interface IPangolinBindHelper {

    fun bindDownloadListener(listener: IPangolinDownloadListener?)

    fun setActivityForDownloadApp(activity: Activity?)

    /**
     * viewIds defaults to null, so callers may omit it.
     */
    fun registerViewForInteract(
        container: ViewGroup?, clickViews: List<View?>?, creativeViews: List<View?>?,
        directDownloadViews: List<View?>?, callback: IPangolinInteractCallback?, viewIds: ViewIds? = null
    )

    fun showDislikeDialog(callback: DislikeInteractionCallback?, anchorView: View?)

    fun getDownloadController(): IPangolinDownloadController?

    fun setExcitingListener(listener: IPangolinExcitingInteractCallback?) {}
}
