/*
 * Supplies the feed row for note cells: the docker inflates the note layout and reports its view
 * type, and each NoteViewHolder spreads one bound cell across a header part, a text content part,
 * a media part and a debug-info presenter. Binding runs from bindData into each part in turn. It
 * then inflates the alert view once and may start the shared replacing animator on the row.
 * Playback queries, content height and the auto-play rectangle go mostly to the media part, with
 * the text view's bounds merged in when media cannot auto-play. Focus, visibility and the
 * pendingDismiss flag decide when a delayed runnable is posted to or removed from a main-thread
 * handler. Most methods first call PatchProxy.proxy and return its result when it reports
 * isSupported.
 */
package com.evsaria.superb.feedui.docker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_comment.callback.CommentCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.animation.ViewReplacingAnimator
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.DockerPartContract.CellEventListener
import com.evsaria.superb.feedui.docker.part.DebugInfoPresenter
import com.evsaria.superb.feedui.docker.part.FeedTextContentPart
import com.evsaria.superb.feedui.docker.part.HeaderPart
import com.evsaria.superb.feedui.docker.part.ImageCellPart
import com.evsaria.superb.feedui.docker2.FeedCellDockerProvider.FeedCellDockerData
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.feedui.util.FeedUiConfig
import com.evsaria.superb.feedui.widget.FeedWidgetUtils
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui.listener.FeedAvailabilityChecker
import com.evsaria.superb.i_feedui.docker.depend.ItemActionDependency

/**
 * Docker for note cells. onCreateViewHolder goes through createViewHolder, so the proxy check also
 * covers holder creation.
 */
class NoteDocker : AbsFeedDocker<NoteDocker.NoteViewHolder, FeedCellDockerData>() {

    companion object {
        /**
         * Passed, together with a per-method integer id, to every PatchProxy.proxy call made by
         * the docker itself.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoteViewHolder {
        return createViewHolder(inflater, parent)
    }

    /**
     * Parent may be null here. Inflating with attachToRoot false uses it only for layout params
     * and leaves attaching to the caller.
     */
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): NoteViewHolder {
        val result = PatchProxy.proxy(arrayOf(inflater, parent), this, quickRedirect, false, 32498)
        if (result.isSupported) {
            return result.result as NoteViewHolder
        }
        return NoteViewHolder(inflater.inflate(R.layout.feedui_cell_type_note, parent, false), getViewType())
    }

    /**
     * Each new holder also receives this value, so holder and docker report the same NOTE type
     * unless the proxy supplies another one.
     */
    override fun getViewType(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32499)
        if (result.isSupported) {
            return result.result as Int
        }
        return FeedUIConstants.ViewType.NOTE
    }


    /**
     * Registers itself in the media part's dependency center as its CellEventListener, so the
     * media part can call back into this holder.
     */
    class NoteViewHolder(itemView: View, viewType: Int) : AbsFeedDocker.AbsFeedViewHolder<FeedCellDockerData>(itemView, viewType), CellEventListener {

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }


        /**
         * The header, text content and media parts are all built in init on the same itemView and
         * share partRegistry.
         */
        private val mediaPart: ImageCellPart
        private val footerPart: FeedTextContentPart
        private val headerPart: HeaderPart

        /**
         * 内容区域在屏幕中的可见位置
         */
        private val textRect = Rect()
        /**
         * Scratch rectangle filled by the media part in getAutoPlayContentGlobalRect and reused
         * across calls.
         */
        private val mediaRect = Rect()


        /**
         * Set by resetVisibility and cleared at the end of bindData. If the row turns visible
         * while it is set, the posted dismiss callback is removed.
         */
        private var pendingDismiss: Boolean = false
        /**
         * Holds the last value passed to onItemVisibilityChanged.
         */
        private var visible: Boolean = false
        /**
         * Bound to the main looper, so callbacks posted from onFocus run on the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * After the first inflate, the stub is detached from its parent, which is how bindData
         * knows not to inflate it again.
         */
        private var alertStub: ViewStub
        /**
         * Cell from the most recent bind. It is null when the holder was bound with null data.
         */
        private var feedCell: AbsFeedCell? = null
        private var alertView: View? = null
        /**
         * Guards onFocus and onLoseFocus so the runnable is posted at most once per focus period.
         */
        private var focused: Boolean = false

        /**
         * Bound with the other parts but built from itemView alone, without partRegistry.
         */
        private val textPart: DebugInfoPresenter
        /**
         * Created for itemView on first access. Mode NONE skips locking, so first access must
         * happen on a single thread.
         */
        private val replacingAnimator: ViewReplacingAnimator by lazy(LazyThreadSafetyMode.NONE) {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32476)
            if (result.isSupported) {
                return@lazy result.result as ViewReplacingAnimator
            }
            ViewReplacingAnimator(itemView)
        }



        /**
         * Read from FeedSettings on first access and then cached for the holder's lifetime, using
         * the default synchronized lazy.
         */
        private val enableNewHashTagDetail: Boolean? by lazy {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32474)
            if (result.isSupported) {
                return@lazy result.result as Boolean?
            }

            FeedSettings.isNewHashtagDetailEnabled()
        }

        /**
         * The same instance is posted in onFocus and removed in onLoseFocus and
         * onItemVisibilityChanged, so removeCallbacks finds it by identity.
         */
        private val dismissRunnable: Runnable = NoOpRunnable

        /**
         * mediaPart must exist before this holder registers in its dependency center, and the note
         * layout must contain item_alert_view for the stub lookup.
         */
        init {
            headerPart = HeaderPart(itemView, partRegistry)
            footerPart = FeedTextContentPart(itemView, partRegistry)
            mediaPart = ImageCellPart(itemView, partRegistry)
            mediaPart.dependencyCenter.register(CellEventListener::class.java, this)
            textPart = DebugInfoPresenter(itemView)

            alertStub = itemView.findViewById(R.id.item_alert_view)

        }


        /**
         * Forwards to bindData, which also accepts null data.
         */
        override fun onBindViewHolder(context: DockerContext, data: FeedCellDockerData) {
            bindData(context, data as FeedCellDockerData?)
        }

        /**
         * The parts are bound even when data is null, so they receive a null cell; super's bind
         * runs only for non-null data.
         */
        fun bindData(context: DockerContext, data: FeedCellDockerData?) {
            if (PatchProxy.proxy(arrayOf(context, data), this, quickRedirect, false, 32487).isSupported) {
                return
            }
            if (data != null) super.onBindViewHolder(context, data)

            feedCell = data?.getFeedCell()
            headerPart.bind(context, feedCell)
            // A new guard that always reports available replaces the header's guard on every bind.
            headerPart.visibilityGuard = AlwaysVisibleCheck()

            footerPart.bind(context, feedCell)
            mediaPart.bind(context, feedCell)

            textPart.bind(context, feedCell)

            val cellType = feedCell?.cellType

            if (cellType != 8 && cellType != null) {

            }

            // Inflates the stub only on the first bind; later binds reuse the stored alertView.
            if (alertStub.parent != null) {
                alertView = alertStub.inflate()
            }
            // The alert is hidden on every bind, and bindAlertView below may show it again.
            alertView?.visibility = View.GONE

            // The alert is bound only for an ItemFeedCell whose thumbnails are null or empty, or
            // whose image list is null or a different size. For example, 3 thumbs and 2 images
            // binds it, while 3 and 3 does not.
            val thumbUrls = FeedCellUtils.getMultiThumb(feedCell)
            val imageUrls = FeedCellUtils.getMultiImage(feedCell)
            if (thumbUrls == null || thumbUrls!!.isEmpty() || (imageUrls == null || thumbUrls!!.size != imageUrls!!.size)) {
                if (feedCell is ItemFeedCell) {
                    FeedWidgetUtils.bindAlertView(context, "", alertView, feedCell, false)
                }
            }

            // Only a successfully published cell that the dependency reports as active starts the
            // dismiss animation.
            if (feedCell != null && feedCell!!.publishStatus == AbsFeedCell.PUBLISH_STATUS_SUCCESS) {
                // When no ItemActionDependency is registered, no animation starts.
                val dependency = context.getDockerDependency(ItemActionDependency::class.java)
                dependency?.let {
                    if (it.isItemActive(feedCell?.cellId ?: 0)) {
                        // The listener removes itself when the animation ends, so repeated binds
                        // do not pile listeners onto the shared animator.
                        clearDismissAnimator().addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (PatchProxy.proxy(arrayOf(animation), this, quickRedirect, false, 32475).isSupported) {
                                    return
                                }
                                clearDismissAnimator().removeListener(this)
                            }
                        })
                        // Stores the animator on itemView under
                        // feedui_common_tag_cell_dismiss_anim so it can be read back from the
                        // view.
                        itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, clearDismissAnimator())
                        clearDismissAnimator().start()
                    }
                }
            }
            // Any pending dismiss from resetVisibility is cleared once a bind completes.
            pendingDismiss = false

            // Reading the value triggers the lazy FeedSettings lookup on the first bind; the
            // return value is not used here.
            logRecommendShow()



        }


        /**
         * Marks a dismiss as pending until the next bind finishes or the row becomes visible.
         */
        override fun resetVisibility() {
            pendingDismiss = true
        }

        override fun onViewRecycled(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 32478).isSupported) {
                return
            }
            super.onViewRecycled(context)

        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            if (PatchProxy.proxy(arrayOf(feedCell, action), this, quickRedirect, false, 32485).isSupported) {
                return
            }
            ICellListener.hasAnyAction(action, ICellListener.ACTION_CELL_DELETE)
            val isDetail = dockerContext?.fragment is CommentCallback
        }


        /**
         * Only the header part is rebound; the other parts keep their current binding.
         */
        override fun onFollowChanged(userInfo: UserInfo) {
            if (PatchProxy.proxy(arrayOf(userInfo), this, quickRedirect, false, 32491).isSupported) {
                return
            }
            headerPart.rebind()
        }

        /**
         * Play, stop and the status queries below all forward to the media part; the holder keeps
         * no playback state of its own.
         */
        override fun play() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32488).isSupported) {
                return
            }
            mediaPart.play()
        }

        override fun isPlaying(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32484)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return mediaPart.isPlaying()
        }

        override fun isComplete(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32480)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return mediaPart.isComplete()
        }

        override fun stop() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32494).isSupported) {
                return
            }
            mediaPart.stop()
        }

        /**
         * Returns false unconditionally, so this holder never blocks play.
         */
        override fun interceptPlay(): Boolean {
            return false
        }

        override fun isStarted(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32486)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return mediaPart.isStarted()
        }

        override fun canAutoPlay(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32489)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return mediaPart.canAutoPlay()
        }

        /**
         * 如果拿不到正确坐标，返回false
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            // When media can auto-play, only its rectangle is used. Otherwise a rectangle counts
            // only if its view is VISIBLE and the lookup succeeds, and the two are merged with
            // left, top and right from the text and bottom from the media. For example, text
            // (0,100,720,300) and media (0,320,720,800) give (0,100,720,800). Because of
            // short-circuit evaluation, a hidden view leaves its scratch rectangle stale but
            // unused.
            val proxyResult = PatchProxy.proxy(arrayOf(rect), this, quickRedirect, false, 32490)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            var result = false
            if (mediaPart.canAutoPlay()) {
                return mediaPart.getAutoPlayContentGlobalRect(rect)
            }
            val contentTextView = this.footerPart.getContentTextView()
            val multiImageView = mediaPart.getMultiImageView()
            val hasTextRect = contentTextView.visibility == View.VISIBLE && contentTextView.getGlobalVisibleRect(textRect)
            val hasMediaRect = multiImageView.visibility == View.VISIBLE && mediaPart.getAutoPlayContentGlobalRect(mediaRect)
            if (hasTextRect && hasMediaRect) {
                rect.set(textRect.left, textRect.top, textRect.right, mediaRect.bottom)
                result = true
            } else if (!hasTextRect && hasMediaRect) {
                rect.set(mediaRect)
                result = true
            } else if (hasTextRect && !hasMediaRect) {
                rect.set(textRect)
                result = true
            }
            return result
        }

        override fun onFocus() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32481).isSupported) {
                return
            }
            // Posts only on the transition into focus; the delay comes from CommentDisplayChecker.
            if (!focused) {
                focused = true
                handler.postDelayed(dismissRunnable, FeedUiConfig.CommentDisplayChecker.getDelayMillis())
            }
        }

        override fun onLoseFocus() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32482).isSupported) {
                return
            }
            // Removes the posted runnable only if focus was held, so an unmatched call does
            // nothing.
            if (focused) {
                focused = false
                handler.removeCallbacks(dismissRunnable)
            }
        }

        override fun onVisibilityUpdated(visible: Boolean) {

        }

        override fun getContentTotalHeight(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32493)
            if (result.isSupported) {
                return result.result as Int
            }
            // Without auto-play, the text view's measured height is added, for example 400 + 120 =
            // 520. measuredHeight is 0 until the view has been measured.
            if (mediaPart.canAutoPlay()) {
                return mediaPart.getContentTotalHeight()
            } else {
                return mediaPart.getContentTotalHeight() + footerPart.getContentTextView().measuredHeight
            }
        }

        override fun onItemVisibilityChanged(visible: Boolean) {
            // The boolean is passed to the proxy as a byte, 1 or 0.
            if (PatchProxy.proxy(arrayOf((if (visible) 1 else 0).toByte()), this, quickRedirect, false, 32495).isSupported) {
                return
            }
            super.onItemVisibilityChanged(visible)
            headerPart.onItemVisibilityChanged(visible)
            mediaPart.onItemVisibilityChanged(visible)

            this.visible = visible

            // Becoming visible while a dismiss is pending cancels the posted callback.
            if (visible && pendingDismiss) {
                handler.removeCallbacks(dismissRunnable)
            }

            if (visible) {
                // Runs each time the row becomes visible; alertView is null if no bind has
                // inflated it yet.
                FeedWidgetUtils.onAlertViewVisible(alertView, dockerContext, feedCell)
            }
        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 32496).isSupported) {
                return
            }
            super.onViewAttachedToWindow(context)
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 32497).isSupported) {
                return
            }
            super.onViewDetachedFromWindow(context)
            // Detaching also counts as losing focus, so the runnable is not left posted after the
            // row leaves the window.
            onLoseFocus()
        }

        /**
         * Returns the lazy replacingAnimator and creates it on the first call, so every caller in
         * bindData gets the same instance.
         */
        private fun clearDismissAnimator(): ValueAnimator {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32477)
            if (result.isSupported) {
                return result.result as ValueAnimator
            }
            return replacingAnimator
        }


        private fun logRecommendShow(): Boolean? {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 32479)
            if (result.isSupported) {
                return result.result as Boolean?
            }
            return enableNewHashTagDetail
        }

        private object NoOpRunnable : Runnable {
            override fun run() {

            }
        }

        /**
         * Reports available unconditionally; bindData assigns a fresh instance on each bind.
         */
        private class AlwaysVisibleCheck : FeedAvailabilityChecker {
            override fun isAvailable(): Boolean {
                return true
            }
        }
    }
}
