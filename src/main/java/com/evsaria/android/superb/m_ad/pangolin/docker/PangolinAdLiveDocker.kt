/*
 * Renders a live-stream ad cell in a feed list: the docker inflates the layout, and its view
 * holder binds an AdModel, shows a cover image, mounts the model's live view into a container and
 * registers the item for show, click and dislike callbacks. Data always comes from
 * PangolinAdData.AdCellData through getFeedCell().adInfo.adModel. If the live view is ready only
 * later, the render callback re-runs the mounting through renderLiveAd. A dislike selection plays
 * a dismiss animation and then notifies the dismiss listener and the video playback dependency.
 * Most methods first call PatchProxy.proxy and return early, or return its result, when it reports
 * isSupported.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinModelRenderCallback
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.video.autoplay.VideoPlayListener
import com.evsaria.superb.video.autoplay.VideoPlaybackDependency

class PangolinAdLiveDocker : AdAbsFeedDocker() {

    /**
     * Passed to every PatchProxy.proxy call on the docker itself; it stays null unless something
     * assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holder for one live ad cell; it also acts as the cell's VideoPlayListener, so auto-play code
     * measures and tracks the live container.
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) :
        AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), VideoPlayListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * Static route that the dislike callback's onSelected uses to start the holder's
             * dismiss animation.
             */
            fun dismissCell(holder: AdVideoViewHolder) {
                if (PatchProxy.proxy(arrayOf<Any>(holder), null, changeQuickRedirect, true, 25724).isSupported) {
                    return
                }
                holder.startDismissAnimation()
            }

            /**
             * Static route that the render callback uses to mount a freshly rendered live view.
             */
            fun renderLiveAd(holder: AdVideoViewHolder, liveView: View?, adModel: AdModel) {
                if (PatchProxy.proxy(arrayOf(holder, liveView, adModel), null, changeQuickRedirect, true, 25716).isSupported) {
                    return
                }
                holder.bindLiveView(liveView, adModel)
            }
        }

        private lateinit var liveContainer: FrameLayout
        private lateinit var liveCover: SimpleDraweeView
        private lateinit var liveDivider: View
        /**
         * Created on the first dismiss and reused for any later dismiss of this holder.
         */
        private var cellDismissAnimator: CellDismissAnimator? = null
        /**
         * Set on the AdModel during bind; when rendering finishes, it re-reads the holder's
         * current docker data, so the view is mounted for whatever cell is bound at that moment.
         */
        private val liveRenderCallback = object : IPangolinModelRenderCallback {
            override fun onRenderSuccess() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25710).isSupported) {
                    return
                }
                val dockerData = (this@AdVideoViewHolder.getDockerData() as PangolinAdData.AdCellData?)
                val adModel = dockerData?.getFeedCell()?.adInfo?.adModel
                if (adModel == null) {
                    itemView.visibility = View.GONE
                    return
                }
                itemView.visibility = View.VISIBLE
                // Clearing first keeps the container from holding a stale or duplicate view;
                // adding a view that already has a parent would throw IllegalStateException.
                liveContainer?.removeAllViews()
                val liveView = adModel.getPangolinView()
                // Unlike bindDockerData, this path does not check the cover image list before
                // mounting.
                renderLiveAd(this@AdVideoViewHolder, liveView, adModel)
            }

        }

        init {
            // The non-null assertion throws if the inflated layout lacks this id.
            liveContainer = itemView.findViewById<FrameLayout>(R.id.ad_pangolin_feed_live_container)!!
            liveCover = itemView.findViewById<SimpleDraweeView>(R.id.ad_pangolin_feed_live_cover)!!
            liveDivider = itemView.findViewById<View>(R.id.ad_pangolin_feed_live_divider)!!
            // Registration lets auto-play code find this holder as a VideoPlayListener.
            getDependencyCenter().register(VideoPlayListener::class.java, this)
        }

        override fun onBindViewHolder(context: DockerContext, dockerData: IDockerData<*>?) {
            // The cast throws ClassCastException if data of another type reaches this docker.
            bindDockerData(context, dockerData as PangolinAdData.AdCellData?)
        }

        /**
         * Hides the whole item when there is no ad model; otherwise it shows the cover and mounts
         * the live view only when the ad has at least one image.
         */
        fun bindDockerData(context: DockerContext, dockerData: PangolinAdData.AdCellData?) {
            if (PatchProxy.proxy(arrayOf(context, dockerData), this, changeQuickRedirect, false, 25718).isSupported) {
                return
            }
            super.onBindViewHolder(context, dockerData)
            val adModel = dockerData?.getFeedCell()?.adInfo?.adModel
            if (adModel == null) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            // The callback is attached before the view is fetched, so a render that finishes later
            // still reaches this holder.
            adModel.setLiveRenderCallback(liveRenderCallback)
            liveContainer?.removeAllViews()
            val liveView = adModel.getPangolinView()
            val imageList = adModel.getAdImageList()
            // With no images, the container, cover and divider are all hidden, and neither the
            // live view nor the interaction callbacks are bound, even if a live view exists.
            if (imageList.isNullOrEmpty()) {
                liveContainer?.visibility = View.GONE
                liveCover.visibility = View.GONE
                liveDivider.visibility = View.GONE
                return
            }
            liveCover.visibility = View.VISIBLE
            // Only the first image is used as the cover.
            FrescoHelper.load(liveCover, imageList[0])
            bindLiveView(liveView, adModel)
        }

        /**
         * Plays the collapse animation and only removes the cell after it ends.
         */
        private fun startDismissAnimation() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25723).isSupported) {
                return
            }
            var dismissAnimator = cellDismissAnimator
            if (dismissAnimator == null) {
                dismissAnimator = CellDismissAnimator(itemView)
                cellDismissAnimator = dismissAnimator
            }
            // The listener removes itself on end, so reusing the same animator for a later dismiss
            // does not stack listeners.
            dismissAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Animator>(animation), this, changeQuickRedirect, false, 25709).isSupported) {
                        return
                    }
                    dismissAnimator.removeListener(this)
                    // Once the animation is done, the cell is removed from the list and auto-play is notified
                    itemView.post(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25708).isSupported) {
                                return
                            }
                            val dockerData = (this@AdVideoViewHolder.getDockerData() as PangolinAdData.AdCellData?)
                            if (dockerData != null) {
                                // When the feed cell is missing, id 0L and type 0 are reported
                                // instead.
                                this@AdVideoViewHolder.getDockerContext()?.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(dockerData.feedCell?.cellId ?: 0L, dockerData.feedCell?.cellType ?: 0)
                            }
                            this@AdVideoViewHolder.getDockerContext()?.getDockerDependency(VideoPlaybackDependency::class.java)?.onCellRemoved()
                        }
                    })
                }
            })
            // The same animator is reachable through the view tag as well as through
            // cellDismissAnimator.
            itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, dismissAnimator)
            dismissAnimator.start()
        }

        /**
         * Mounts the live view and then registers the item view for interaction and dislike
         * callbacks.
         */
        private fun bindLiveView(liveView: View?, adModel: AdModel) {
            if (PatchProxy.proxy(arrayOf(liveView, adModel), this, changeQuickRedirect, false, 25719).isSupported) {
                return
            }
            // The container and divider are shown even with a null view; the cover stays visible
            // then and acts as the placeholder.
            liveContainer.visibility = View.VISIBLE
            liveDivider.visibility = View.VISIBLE
            if (liveView != null) {
                liveCover.visibility = View.GONE
                liveContainer.addView(liveView)
            }
            // The whole item view is the only click target; the creative list and the fourth list
            // passed below stay empty.
            val clickViewList = ArrayList<View>().apply {
                add(itemView)
            }
            val creativeViewList = ArrayList<View>()
            val dockerData = (this.getDockerData() as PangolinAdData.AdCellData?)
            val adInfo = dockerData?.getFeedCell()?.adInfo
            // Registration uses the model from the current docker data rather than the adModel
            // parameter; if that chain is null, nothing is registered, but the dislike callback
            // below is still set.
            adInfo?.adModel?.getAdBindHelper()?.registerViewForInteract(
                itemView as ViewGroup, clickViewList, creativeViewList, ArrayList<View>(),
                object : IPangolinInteractCallback {
                    override fun onShow(adSource: String) {
                        if (PatchProxy.proxy(arrayOf<String>(adSource), this, changeQuickRedirect, false, 25711).isSupported) {
                            return
                        }
                        val data = (this@AdVideoViewHolder.getDockerData() as PangolinAdData.AdCellData?)
                        if (data != null) {
                            // Falls back to cell type 24 when the feed cell is absent.
                            val cellType = data.getFeedCell()?.cellType ?: 24
                            val context = this@AdVideoViewHolder.getDockerContext()
                            val listId = context?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId.orEmpty()
                            // The data object's hashCode serves as the identifier passed with the
                            // show report.
                            PangolinAdUtil.reportShow(data.hashCode(), cellType, listId)
                        }
                    }

                    override fun onClick(adSource: String) {
                        if (PatchProxy.proxy(arrayOf<String>(adSource), this, changeQuickRedirect, false, 25712).isSupported) {
                            return
                        }
                        val context = this@AdVideoViewHolder.getDockerContext()
                        val listId = context?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId.orEmpty()
                        PangolinAdUtil.reportClick(listId)
                    }

                    // Creative clicks are accepted but not reported.
                    override fun onCreativeClick(adSource: String) {
                        if (PatchProxy.proxy(arrayOf<String>(adSource), this, changeQuickRedirect, false, 25713).isSupported) {
                            return
                        }
                    }
                }, createViewIds()
            )
            // Only a selected dislike reason removes the cell; cancel, refuse and show do nothing.
            adModel.setLiveDislikeCallback(object : DislikeInteractionCallback {
                override fun onSelected(position: Int, message: String?) {
                    if (PatchProxy.proxy(arrayOf(position, message), this, changeQuickRedirect, false, 25714).isSupported) {
                        return
                    }
                    AdVideoViewHolder.dismissCell(this@AdVideoViewHolder)
                }

                override fun onCancel() {

                }

                override fun onRefuse() {

                }

                override fun onShow() {

                }

            })
        }

        /**
         * Gives the layout and the media container ids that match the layout inflated by
         * createAdVideoViewHolder.
         */
        private fun createViewIds(): ViewIds {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25725)
            if (result.isSupported) {
                return result.result as ViewIds
            }
            return ViewIds().apply {
                layoutId = R.layout.ad_pangolin_feed_live
                mediaViewId = R.id.ad_pangolin_feed_live_container
            }
        }

        /**
         * Detaching the mounted live view on recycle frees it, so a later bind can add it to
         * another container without a parent conflict.
         */
        override fun onViewRecycled(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 25717).isSupported) {
                return
            }
            super.onViewRecycled(context)
            liveContainer?.removeAllViews()
        }

        /**
         * Auto-play logic uses the live container as this cell's video view.
         */
        override fun getVideoView(): View = liveContainer

        /**
         * Auto-play is refused only when the list belongs to the image channel, as judged by
         * ListIdUtil from the fragment's listId.
         */
        override fun canAutoPlay(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25720)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return !isImageChannel()
        }

        private fun isImageChannel(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25715)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val listId = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
            return ListIdUtil.isInImageChannel(listId)
        }

        /**
         * Returns false when the container is not visible on screen at all, per
         * View.getGlobalVisibleRect.
         */
        override fun getAutoPlayContentGlobalRect(out: Rect): Boolean {
            val result = PatchProxy.proxy(arrayOf<Rect>(out), this, changeQuickRedirect, false, 25721)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return liveContainer.getGlobalVisibleRect(out)
        }

        /**
         * Returns 0 until the container has been measured.
         */
        override fun getContentTotalHeight(): Int {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25722)
            if (result.isSupported) {
                return result.result as Int
            }
            return liveContainer.measuredHeight
        }

        /**
         * To the auto-play controller, the cell is a live item that is always playing and started
         * and never paused or complete; focus, play and stop calls do nothing here.
         */
        override fun isLive(): Boolean = true
        override fun onFocus() = Unit
        override fun onLoseFocus() = Unit
        override fun onRealLoseFocus() = Unit
        override fun getDetailVideoModel(): VideoModel? = null
        override fun interceptPlay() = false
        override fun isPlaying() = true
        override fun isStarted() = true
        override fun isComplete() = false
        override fun play() = Unit
        override fun stop() = Unit
        override fun isPaused() = false
    }

    /**
     * Ties this docker to the live-ad view type.
     */
    override fun getViewType() = AdViewType.AD_PANGOLIN_FEED_LIVE_VIEW
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdVideoViewHolder = createAdVideoViewHolder(inflater, parent)
    /**
     * Inflates without attaching to the parent, since the list attaches the item itself, and
     * passes the docker's view type to the holder.
     */
    fun createAdVideoViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdVideoViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any>(inflater, parent), this, changeQuickRedirect, false, 25726)
        if (result.isSupported) {
            return result.result as AdVideoViewHolder
        }
        return AdVideoViewHolder(inflater.inflate(R.layout.ad_pangolin_feed_live, parent, false), viewType)
    }
}
