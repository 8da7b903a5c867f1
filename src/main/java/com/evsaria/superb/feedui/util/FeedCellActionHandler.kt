/*
 * Turns a long press on a feed cell into an option dialog and carries out the option the user
 * picks. showLongPressMenu finds an activity and builds the option list through getShareActions.
 * Each picked option goes to handleAction, which passes the same DockerContext, cell, view and the
 * "long_press" module to the matching private handler. Most handlers look up their collaborators
 * on each call, either as docker dependencies on the context or through ServiceManager, and they
 * log through IFeedLogController when one is present. The removal paths share animateDismiss,
 * which holds back the feed change until the cell's dismiss animation ends.
 */
package com.evsaria.superb.feedui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.download.ShareDownloadListener
import com.evsaria.android.i_accuse.IAccuseService
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.model.OptionAction
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.profile.IProfileService
import com.evsaria.android.mi.profile.ProfileMarker
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.BooleanCallback
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.ContextUtils
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.view.ShareOptionDialog
import com.evsaria.superb.i_feedui.IFeedUIService
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.video.depend.VideoPlaybackDependency

/**
 * Runs the long-press menu for a feed cell. It builds the action list and carries out the chosen
 * action. Each dismissal gets a new dismiss animator for its own view.
 */
class FeedCellActionHandler {
    /**
     * Resolved only on first use and read through getBaseShareService; copyLink fetches the
     * service from ServiceManager again on its own.
     */
    private val baseShareServiceLazy: Lazy<IBaseShareService> = lazy { ServiceManager.getService(IBaseShareService::class.java) }

    /**
     * Holds the animator of the latest dismissal; each animateDismiss call replaces it, so older
     * animators stay reachable only through the tag on their own view.
     */
    private var dismissAnimator: CellDismissAnimator? = null
    /**
     * Set to true before a favorite request is sent, and set back to false on the UI thread in the
     * success and failure callbacks.
     */
    private var collecting: Boolean = false

    /**
     * Returns false without showing anything when no activity can be found; otherwise it shows the
     * dialog and returns true at once, before any option is picked.
     */
    fun showLongPressMenu(dockerContext: DockerContext, feedCell: AbsFeedCell, info: UserInfo?, itemView: View): Boolean {
        // The docker context's own activity is used first, and the top activity only when that is
        // null.
        val activity = ContextUtils.getActivity(dockerContext) ?: ContextSupplier.getTopActivity() ?: return false
        ShareOptionDialog(activity, getShareActions(feedCell, info))
                .setOptionActionHandler(object : OptionAction.OptionActionHandler {
                    override fun onAction(callBack: OptionAction.OptionActionCallback?,
                                          type: OptionAction.OptionActionType?) {
                        // Every option from this dialog carries the event module "long_press",
                        // which several handlers put into their log calls or extras.
                        handleAction(callBack, type, dockerContext, feedCell, itemView, "long_press")
                    }
                })
                .show()
        return true
    }

    /**
     * Builds the list in three steps: filtering by cell type, adding report unless the info names
     * the current user, and then ordering by the share service.
     */
    private fun getShareActions(cell: AbsFeedCell, info: UserInfo?): Array<OptionAction.OptionActionType> {
        var result = arrayOf<OptionAction.OptionActionType>()
        // filter actions
        result = filterActions(cell, result)

        // A null info or id is checked as -1; the report option is added whenever the check
        // returns false.
        if (!ExperimentGate.isCurrentUser(info?.id ?: -1L)) {
            result += OptionAction.OptionActionType.ACTION_REPORT
        }
        // The share service decides the order, so the dialog shows options in its order rather
        // than the order in which they were added.
        result = getBaseShareService().sortShareActions(result)

        return result
    }

    /**
     * Reply cells lose both favorite options, whatever else the list holds; every other cell gets
     * the same array instance back unchanged.
     */
    private fun filterActions(cell: AbsFeedCell, actions: Array<OptionAction.OptionActionType>): Array<OptionAction.OptionActionType> {
        return when (cell) {
            is ReplyFeedCell -> {
                actions.toMutableList().filter {
                    (it != OptionAction.OptionActionType.ACTION_COLLECTED && it != OptionAction.OptionActionType.ACTION_UNCOLLECT)
                }.toTypedArray()
            }
            else -> {
                actions
            }
        }
    }

    private fun getBaseShareService(): IBaseShareService {
        return baseShareServiceLazy.value
    }

    /**
     * Maps one dialog option to its handler; a null type or an option with no case goes to noop
     * and does nothing. Only the collect, uncollect and dislike handlers receive the dialog
     * callback b.
     */
    private fun handleAction(b: OptionAction.OptionActionCallback?,
                             type: OptionAction.OptionActionType?, context: DockerContext, cell: AbsFeedCell,
                             view: View, eventModule: String) {
        when (type) {
            // Each favorite option maps to the opposite step: choosing ACTION_COLLECTED removes
            // the favorite, and choosing ACTION_UNCOLLECT adds one.
            OptionAction.OptionActionType.ACTION_COLLECTED -> cancelCollect(context, cell, b, view, eventModule)
            OptionAction.OptionActionType.ACTION_UNCOLLECT -> collectCell(context, cell, b, eventModule)
            OptionAction.OptionActionType.ACTION_SAVE -> saveCell(context, cell, eventModule)
            OptionAction.OptionActionType.ACTION_DISLIKE -> dislikeCell(context, cell, b, view, eventModule)
            OptionAction.OptionActionType.ACTION_COPY_URL -> copyLink(context, cell, eventModule)
            OptionAction.OptionActionType.ACTION_REPORT -> accuseCell(context, cell, eventModule)
            OptionAction.OptionActionType.ACTION_PI -> openPlugin(context, cell, eventModule)
            OptionAction.OptionActionType.ACTION_LIVE_WALLPAPER -> logEventModule(context, cell, eventModule)
            OptionAction.OptionActionType.ACTION_GENERATOR_PIC -> openGeneratorPic(context, cell, eventModule)
            else -> noop()
        }
    }

    /**
     * Logs the click, then builds the picture page's extras from the log controller's basic info
     * with the cell's own values on top.
     */
    private fun openGeneratorPic(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        logController?.logSharePicClick(cell.requestId, null, cell.cellId, cell.cellType, true, "feed")
        val map: MutableMap<String, Any?> = HashMap()
        logController?.basicLogInfoMap?.let { map.putAll(it) }
        // event_page is moved to the key enter_from; for example {event_page: x, a: 1} becomes {a:
        // 1, enter_from: x} before the cell keys are added. A missing or null event_page leaves no
        // enter_from.
        val eventPage = map["event_page"]
        map.remove("event_page")
        if (eventPage != null) {
            map["enter_from"] = eventPage
        }
        // These three keys are written after the copy, so they override any keys of the same name
        // from the basic info.
        map["request_id"] = cell.requestId
        map["item_id"] = cell.cellId
        map["cell_type"] = cell.cellType

        ServiceManager.getService(IFeedUIService::class.java)
                .jumpGeneratorPicPage(context, cell, map)
    }

    /**
     * Stops with a toast when the device is offline. In the my_favorite list the cell is animated
     * out and then unfavorited without a callback; in other lists the request runs with a callback
     * that updates the cell and the dialog.
     */
    private fun cancelCollect(context: DockerContext, feedCell: AbsFeedCell, b: OptionAction.OptionActionCallback?,
                              view: View, eventModule: String) {
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
            return
        }
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        val fragmentInfoProvider = context.getDockerDependency(IFragmentInfoProvider::class.java)
        if (fragmentInfoProvider?.listId == "my_favorite") {
            // In this branch the success toast appears before the request has even been sent.
            ToastManager.showSystemToast(context, R.string.share_collect_cancel_success)
            // favoriteCell runs only when the dismiss animation ends.
            animateDismiss(view) { FeedActionManager.instance.favoriteCell(feedCell.cellType, feedCell.cellId, false) }
        } else {
            // The dialog callback gets onCancel before the request is sent, and later gets
            // onFinish or onError once the result comes back.
            if (b != null) {
                b.onCancel()
            }
            setCollecting(true)
            FeedActionManager.instance.favoriteCell(feedCell.cellType, feedCell.cellId, false, object : BooleanCallback {
                override fun onChanged(success: Boolean) {
                    if (success) {
                        // The cell's favorite state is updated on the callback's thread; only the
                        // dialog callback, the flag and the toast are moved to the UI thread.
                        FeedCellActions.updateFavorite(feedCell, false)
                        // With no activity the block is skipped, so the dialog callback, the flag
                        // and the toast are left untouched.
                        context.activity?.runOnUiThread(Runnable {
                            b?.onFinish()
                            setCollecting(false)
                            ToastManager.showSystemToast(context, R.string.share_collect_cancel_success)
                        })
                    } else {
                        context.activity?.runOnUiThread {
                            b?.onError()
                            setCollecting(false)
                            ToastManager.showSystemToast(context, R.string.share_collect_cancel_fail)
                        }
                    }
                }
            })
        }

        // Logged in both branches, right after the request or animation starts, not after the
        // result.
        logController?.logFavorite(feedCell, false)
    }

    /**
     * Needs an activity and a logged-in user. A guest is sent to login with the source "favorite",
     * and nothing is collected.
     */
    private fun collectCell(context: DockerContext, cell: AbsFeedCell,
                            b: OptionAction.OptionActionCallback?, eventModule: String) {
        val activity = context.activity ?: return
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        if (!ExperimentGate.isLoggedIn()) {
            ExperimentGate.requestLogin(context, logController?.basicLogInfoMap, "favorite")
            return
        }

        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
            return
        }
        if (b != null) {
            b.onCancel()
        }
        setCollecting(true)
        val profileService = ServiceManager.getService(IProfileService::class.java)
        // A missing profile service counts as the album feature being off.
        val isAddAlbum = profileService?.collectionAlbumEnable() ?: false
        // Only these cell types are collected through the album page
        val isOriginalFavourite = when (cell.cellType) {
            1 -> {
                true
            }
            15 -> {
                true
            }
            17 -> {
                true
            }
            23 -> {
                true
            }
            else -> {
                false
            }
        }
        // The album page opens only when both checks hold; otherwise the cell is favorited
        // directly. On the album path this method sends no result callback and no favorite log,
        // and it leaves the flag set.
        if (isAddAlbum && isOriginalFavourite) {
            val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
            val userId = userCenterService?.myUserId?.toString()
            // An empty user id ends the method after onCancel and setCollecting(true) have already
            // run.
            if (TextUtils.isEmpty(userId)) return
            // jump album collecting page
            profileService?.startCollectionAlbumActivity(
                activity, userId, cell.cellId, cell.cellType,
                object : ProfileMarker {}
            )
        } else {
            // Success goes through onCollectSuccess; failure sends onError, clears the flag and
            // shows a toast on the UI thread.
            FeedActionManager.instance.favoriteCell(cell.cellType, cell.cellId, true, object : BooleanCallback {
                override fun onChanged(success: Boolean) {
                    if (success) {
                        onCollectSuccess(context, cell, b)
                    } else {
                        context.activity?.runOnUiThread {
                            b?.onError()
                            setCollecting(false)
                            ToastManager.showSystemToast(context,
                                    R.string.share_collect_fail)
                        }
                    }
                }
            })

            // Logged as soon as the request is sent, and only on the direct path.
            logController?.logFavorite(cell, true)
        }
    }

    /**
     * Returns early with a toast when the cell does not allow downloads; otherwise it starts the
     * video download and logs the guide and result events for the cell.
     */
    private fun saveCell(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        if (!canDownload(context, cell)) return

        val logController = context.getDockerDependency(IFeedLogController::class.java)

        VideoDownloadHelper.startVideoDownload(context, cell, eventModule,
                object : ShareDownloadListener() {
                    override fun onShareGuideShow() {
                        if (logController != null) {
                            logController.logShareGuideShow(cell.requestId, cell.cellId, cell.cellType)
                        }
                    }

                    override fun onShareGuideCancel() {
                        if (logController != null) {
                            logController.logShareGuideCancel(cell.requestId, cell.cellId, cell.cellType)
                        }
                    }

                    override fun onShareGuideClick(from: String?) {
                        if (logController != null) {
                            logController.logShareGuideClick(cell.requestId, cell.cellId, cell.cellType, from)
                        }
                    }

                    // super runs first so the base listener still does its own handling before the
                    // save is logged; the cancel override follows the same order.
                    override fun onSuccessed(downloadInfo: DownloadInfo?) {
                        super.onSuccessed(downloadInfo)
                        logController?.logSaveSuccess(cell.requestId, eventModule, cell.cellId, cell.cellType, false)
                    }

                    override fun onCanceled(downloadInfo: DownloadInfo?) {
                        super.onCanceled(downloadInfo)
                        logController?.logCancelSave(cell.requestId, eventModule, cell.cellId, cell.cellType, false)
                    }
                })
    }

    /**
     * Uses the first dislike option whose type is 1 and sends its index. For example, options with
     * types [3, 1, 1] give index 1.
     */
    private fun dislikeCell(context: DockerContext, feedCell: AbsFeedCell, b: OptionAction.OptionActionCallback?,
                            itemView: View, logModule: String) {
        val options = feedCell.dislikeOptions
        val selectedOptionIndex = options?.indexOfFirst {
            it.type == 1
        }
        // indexOfFirst gives -1 when nothing matches, and the ?. call gives null when there are no
        // options; either case ends the method.
        if (selectedOptionIndex == null || selectedOptionIndex < 0) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
            return
        }
        // Every feed change waits for the animation to end, and post then defers it once more to
        // the view's message queue, so it runs after the animation callback returns.
        animateDismiss(itemView) {
            itemView.post {
                // With no fragment info or list id, the dislike request is skipped, but the
                // dismiss listener, playback notice, log and toast still run.
                context.getDockerDependency(IFragmentInfoProvider::class.java)?.listId?.let {
                    FeedActionManager.instance.dislikeCell(feedCell, it, selectedOptionIndex)
                }
                context.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(feedCell.cellId, feedCell.cellType)
                context.getDockerDependency(VideoPlaybackDependency::class.java)?.onCellDismissed()
                context.getDockerDependency(IFeedLogController::class.java)
                        ?.logDislike(feedCell.requestId, logModule, feedCell.cellId, feedCell.cellType, 1, "click")
                ToastManager.showSystemToast(context, R.string.feedui_immersive_dislike_confirm_toast)
            }
        }
    }

    /**
     * Copies the cell's share URL, then shows a toast, logs the share and records it for the cell.
     * A missing share service ends the method before anything is copied or logged.
     */
    private fun copyLink(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        val service = ServiceManager.getService(IBaseShareService::class.java) ?: return
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        // The URL is null when the helper returns no share model for the cell.
        service.copyLink(context, FeedCellUtils.helper.getShareModel(cell)?.shareUrl)
        ToastManager.showSystemToast(context, R.string.share_copy_success)
        logController?.logShare(cell.requestId, eventModule, cell.cellId, cell.cellType, "copy_link", "cell", "item")
        FeedActionManager.instance.shareCell(cell.cellType, cell.cellId)
    }

    /**
     * Sends the event module and the basic log info to the accuse service, and needs an activity
     * to do so.
     */
    private fun accuseCell(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        val activity = context.activity ?: return
        val accuseService = ServiceManager.getService(IAccuseService::class.java)
        val extra: MutableMap<String, Any?> = hashMapOf("event_module" to eventModule)
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        // Copied after event_module is set, so a basic-info key of the same name overwrites it.
        logController?.basicLogInfoMap?.let { extra.putAll(it) }
        accuseService?.accuseCell(activity, cell, extra)
    }

    /**
     * The recreate page opens only when FeedSettings.isDisabled() is true and the cell can be
     * recreated; in every other case only the loading tip is shown.
     */
    private fun openPlugin(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        if (FeedSettings.isDisabled() && FeedCellUtils.helper.isRecreatable(cell)) {
            recreateVideo(context, cell, eventModule)
        } else {
            ToastManager.showSystemToast(context, context.getString(R.string.feedui_plugin_loading_tip))
        }
    }

    private fun logEventModule(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        val activity = context.activity ?: return
        val extra: MutableMap<String, Any?> = hashMapOf("event_module" to eventModule)
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        logController?.basicLogInfoMap?.let { extra.putAll(it) }
    }

    private fun animateDismiss(view: View, onDismissed: () -> Unit) {
        // Created for each dismissal so that it animates the given view. The latest one is
        // kept.
        val animator = CellDismissAnimator(view).also { dismissAnimator = it }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so the animator does not rerun this callback if
                // it is started again.
                animator.removeListener(this)
                // onDismissed runs after the listener has removed itself.
                onDismissed()
            }
        })
        // The animator is also stored on the view under a tag, so any code that reads this tag can
        // find the dismiss animation of this view.
        view.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
        animator.start()
    }

    /**
     * Updates the cell's favorite state on the calling thread, then on the UI thread sends onStart
     * to the dialog callback, clears the flag and shows the toast.
     */
    private fun onCollectSuccess(context: DockerContext,
                                 cell: AbsFeedCell, b: OptionAction.OptionActionCallback?) {
        FeedCellActions.updateFavorite(cell, true)
        context.activity?.runOnUiThread {
            b?.onStart()
            setCollecting(false)
            ToastManager.showSystemToast(context, R.string.share_collect_success)
        }
    }

    private fun setCollecting(collecting: Boolean) {
        this.collecting = collecting
    }

    private fun noop() {
    }

    /**
     * Comment and reply cells take the flag from their comment, and item cells from their feed
     * item. Any other cell type, or a missing comment or item, counts as not downloadable.
     */
    private fun canDownload(context: DockerContext, cell: AbsFeedCell): Boolean {
        val canDownload = when (cell) {
            is CommentFeedCell, is ReplyFeedCell -> {
                FeedCellUtils.helper.getComment(cell)?.canDownload ?: false
            }
            is ItemFeedCell -> {
                cell.feedItem?.isCanDownload ?: false
            }
            else -> {
                false
            }
        }

        // The refusal toast depends on the cell: video cells get the video message and all others
        // get the image message.
        if (!canDownload) {
            ToastManager
                    .showSystemToast(context,
                            if (FeedCellUtils.helper.isVideoCell(cell))
                                R.string.base_video_disallow_save
                            else
                                R.string.base_image_disallow_save)
            return false
        }
        return true
    }

    /**
     * Converts the fragment's list id with getTargetPublishListId, then opens the recreate page
     * with the source "cell" and the event page. The log controller is looked up again for the
     * click log.
     */
    private fun recreateVideo(context: DockerContext, cell: AbsFeedCell, eventModule: String) {
        val logController = context.getDockerDependency(IFeedLogController::class.java)
        // Null when the basic info lacks event_page or holds a value there that is not a String.
        val eventPage = logController?.basicLogInfoMap?.get("event_page") as? String
        val listId = ListIdUtil.getTargetPublishListId(context.getDockerDependency(IFragmentInfoProvider::class.java)?.listId)
        FeedUIService.inst().feedUIDepend.openVideoRecreate(
                context.activity, cell, listId, "cell", eventPage
        )
        context.getDockerDependency(IFeedLogController::class.java)?.logVideoRecreateClick(cell, eventModule)
    }
}
