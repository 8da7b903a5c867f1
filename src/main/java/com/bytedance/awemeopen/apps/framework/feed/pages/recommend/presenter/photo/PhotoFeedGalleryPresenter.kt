/*
 * Runs the image-set gallery for a photo feed item: touching the story progress bar opens a
 * thumbnail gallery, and dragging across it picks which image the pager shows. onBind builds a
 * hidden GalleryLayout. onTouchDown stops autoplay, attaches the gallery to the feed view's
 * supportSeekBarFL container, fills it with the item's images and passes touch coordinates to
 * updateSelection, whose result drives photoVM.setPage. onScroll restarts a delayed check that
 * calls cancelGallery once scrolling has stopped, and the gallery's own state callback calls it
 * too. cancelGallery hides and detaches the gallery, restores the page saved before selection when
 * the selection is missing or out of bounds, and clears positionBeforeSelect and selectResult for
 * the next session.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.annotation.SuppressLint
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.FeedPagerHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.GalleryLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress.StoryListProgressBar
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

internal class PhotoFeedGalleryPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val photoVM: PhotoFeedPagerViewModel
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView), 
    GalleryLayout.GalleryListener,
    StoryListProgressBar.ProgressBarListener, 
    WeakHandler2.MessageListener{

    /**
     * Both views come from the bound item view; onBind hands the edge view to the progress bar as
     * its mask.
     */
    private val progressBar = findView<StoryListProgressBar>(R.id.progress_bar)
    private val progressEdgeView = findView<View>(R.id.progress_bar_edge_view)
    /**
     * -1 means no position is saved; the first selection in a gallery session stores the progress
     * bar position here so cancelGallery can return to it.
     */
    private var positionBeforeSelect = -1
    private var selectResult: GalleryLayout.SelectResult? = null
    private var galleryLayout: GalleryLayout? = null
    /**
     * Set when a touch opens the gallery; with the new autoplay strategy, onUnselected uses it to
     * restart autoplay before clearing it.
     */
    private var galleryOpened = false
    private var feedItem: Aweme? = null
    /**
     * Read once per presenter; a missing settings object or key both give false.
     */
    private val isNewAutoPlayStrategy: Boolean by lazy {
        val autoPlayConfig = SettingsManager.getSettings2("auto_play_config")
        autoPlayConfig?.optBoolean("ao_sdk_auto_play_new_strategy_enable", false) ?: false
    }

    /**
     * A new GalleryLayout is made on every bind, hidden and with its content hidden; it is only
     * put in the view tree on the first touch-down.
     */
    override fun onBind(data: FeedItemState) {
        feedItem = data.aweme
        progressBar.setMaskView(progressEdgeView)
        progressBar.setProgressBarGestureListener(this)
        val context = rootView.context
//  相册布局
        galleryLayout = GalleryLayout(context)
        ViewVisibilityUtils.hide(galleryLayout)
        galleryLayout?.hideContent()
        galleryLayout?.setGalleryLayoutListener(this)
    }

    override fun onUnselected() {
        hideGallery()
        // Autoplay is reopened only if this item had opened the gallery, since onTouchDown is what
        // stopped it.
        if (isNewAutoPlayStrategy && galleryOpened) {
            AutoPlayEvents.reopenAutoPlay()
        }
        galleryOpened = false
    }

    override fun onUnbind() {
        progressBar.setProgressBarGestureListener(null)
        galleryLayout?.setGalleryLayoutListener(null)
    }

    override fun onMessage(msg: Message?) {

    }

    /**
     * onScroll sets this, so elapsedMillis measures the time since the latest scroll.
     */
    private var lastStartTime = 0L
    private fun elapsedMillis(): Long {
        return System.currentTimeMillis() - lastStartTime
    }

    @SuppressLint("RestrictedApi")
    override fun onTouchDown(event: MotionEvent?) {
        AutoPlayEvents.stopAutoPlay()
        // Drops any pending close check so a gallery opened by an earlier scroll is not closed
        // during this touch.
        handler.removeCallbacks(delayedCheckRunnable)
        // 打开相册
        attachGallery()
        val gallery = galleryLayout
        // The opening steps run only while the gallery is hidden, so later touch-downs on an open
        // gallery only update the selection.
        if (gallery != null && !ViewVisibilityUtils.isVisible(gallery)) {
            galleryOpened = true
            photoVM.setVisible(true)
            ViewVisibilityUtils.show(gallery)
            val data = feedItem?.images
            if (data != null)
            {
                gallery.setData(data)
                gallery.showContent()
            }
            // Starts the gallery at the image the progress bar currently shows.
            gallery.scrollToItem(progressBar.currentPosition)
            // Keeps parent views from taking the touch stream while the gallery is open;
            // hideGallery undoes this.
            progressBar.requestDisallowInterceptTouchEvent(true)
            photoVM.setHasMore(true)

        }
        if (event == null) {
            return
        }
        // Maps the raw screen point to a gallery item and reports it, possibly as null, to
        // onGalleryItemSelected.
        gallery?.updateSelection(event.rawX, event.rawY) { onGalleryItemSelected(it) }
    }


    private fun onGalleryItemSelected(gallerySelected: GalleryLayout.SelectResult?) {
        // Only the first selection of a session records the starting page, so later moves cannot
        // overwrite it.
        if (positionBeforeSelect < 0) {
            positionBeforeSelect = progressBar.currentPosition
        }
        ViewVisibilityUtils.hide(progressBar)
        selectResult = gallerySelected
        Log.d(
            "SlidesProgressPresenter",
            "zfh-tag #onMove mPositionBeforeSelect=" + positionBeforeSelect +
                    " mSelectResult=" + selectResult
        )
        // A null selection sends the pager to page 0.
        photoVM.setPage(if (selectResult != null) selectResult!!.position else 0)
        Log.d("link_slide", "onEnterGallery mSelectByGallery = true")
    }

    override fun onGalleryStateChanged(flag: Boolean) {
        cancelGallery(flag)
    }
    private val handler = WeakHandler2(this)

    /**
     * Example: onScroll at t=0 posts this runnable, which runs at once with about 0 ms elapsed, so
     * it reposts itself for about 2000 ms later; at about t=2000 the elapsed time is over 1500 and
     * the gallery closes. Any scroll in between resets both the clock and the chain.
     */
    private val delayedCheckRunnable: Runnable = object : Runnable {
        override fun run() {
            val elapsedMillis: Long = elapsedMillis()
            if (elapsedMillis > 1500) {
                cancelGallery(true)
            } else {
                handler.postDelayed(this, (2000 - elapsedMillis))
            }
        }
    }


    override fun onTouchCancel() {

    }

    private fun cancelGallery(flag: Boolean) {
        Log.d("slides_smoth", "cancelGallery")

        val shareService: FeedActionHandler = ServiceLocator.getService(FeedActionHandler::class.java)
        // When the item cannot be shared, nothing is hidden or reset and the gallery stays as it
        // is.
        val canShare = shareService.canShare(feedItem)
        if (!canShare) {
            return
        }

        hideGallery()
        // A valid in-bounds selection keeps the page set while selecting; with no selection or an
        // out-of-bounds one, the saved starting page is restored.
        if (!(selectResult != null && !selectResult!!.outOfBounds)) {
            Log.d("slides_smoth", "onUpOrCancel outOfBounds")
            if (positionBeforeSelect >= 0) {
                    photoVM.setPage(positionBeforeSelect)
                    Log.d("link_slide", "cancelGallery mSelectByGallery = true")
            }
        }
        // Clears the session state so the next touch records a fresh starting position.
        positionBeforeSelect = -1
        selectResult = null
        handler.removeCallbacks(delayedCheckRunnable)
        photoVM.setHasMore(false)
    }

    /**
     * Resets, hides and detaches the gallery, then gives touch handling back to the progress bar
     * and shows it again, since selection hid it.
     */
    private fun hideGallery() {
        if (galleryLayout != null)
        {
            galleryLayout!!.reset()
            ViewVisibilityUtils.hide(galleryLayout!!)
        }
        detachGallery()
        progressBar.requestDisallowInterceptTouchEvent(false)
        progressBar.setIsTouchable(true)
        ViewVisibilityUtils.show(progressBar)
    }

    private fun attachGallery() {
        // Adding only when it has no parent avoids adding the same view twice; if the feed view or
        // container is not found, nothing is attached.
        if (galleryLayout != null && galleryLayout!!.parent == null) {
            val feedView = FeedPagerHelper.getFeedView(feedGroupParameters)
            feedView?.findViewById<FrameLayout>(R.id.supportSeekBarFL)?.addView(galleryLayout)
        }
    }

    private fun detachGallery() {
        if (galleryLayout != null) {
            (galleryLayout!!.parent as? ViewGroup)?.removeView(galleryLayout)
        }
    }

    override fun onSelected() {

    }

    override fun onTouchMove(ev: MotionEvent) {

    }

    override fun onScroll() {
        // Each scroll restarts the close check measured from now.
        lastStartTime = System.currentTimeMillis()
        handler.removeCallbacks(delayedCheckRunnable)
        handler.post(delayedCheckRunnable)
    }

    companion object
    {
    }
}
