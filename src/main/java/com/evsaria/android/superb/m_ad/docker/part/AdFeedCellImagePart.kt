/*
 * Binds an ad feed cell's image list, or a comment ad's live cover, into one MultiImageView that
 * is reused across binds. It also wires click handlers that either build a JumpConfig for
 * AdJumpHelper or open a live room. bindCell and bindImageCell both call applyImageLayout, which
 * runs applyImageSizes, installs the per-item size lookup and can show the video cover.
 * imageMaxSize is shared mutable state: applyImageSizes writes it during each bind, and the size
 * lookup reads it later, at layout time. The video cover and the label card are sized in pre-draw
 * listeners, which run only after the images have been measured.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.m_live_saas.ILiveStatusController
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.interfaces.AdReadyDependency
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost
import com.evsaria.android.superb.m_ad.interfaces.AdPlaybackController
import com.evsaria.android.superb.m_ad.interfaces.AdUrlFilter
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdPartViewHolder
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.widget.AdFeedCellPart
import com.evsaria.android.superb.m_ad.widget.AdMediaLabelCard
import com.evsaria.android.uikit.image.BlurImageBgLoader
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.MultiImageView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.TimeFormatUtils
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.VideoDataUtils

/**
 * Binds an ad's images or video cover into a container that is reused across binds, so every path
 * resets the listeners, visibility, label card and soft-ad part left by the previous bind.
 */
class AdFeedCellImagePart(itemView: View, private val dependencyCenter: DependencyContainer) {

    companion object {
        private val TAG = AdFeedCellImagePart::class.java.simpleName
    }

    private val containerView: ViewGroup = itemView.findViewById(R.id.ad_feed_fl_cell_data_container)
    private val imageContainer: MultiImageView = containerView.findViewById(R.id.ad_feed_cell_image_content)
    private val softAdView: AdFeedCellPart = AdFeedCellPart()
    private val labelCard: AdMediaLabelCard = AdMediaLabelCard()
    /**
     * This starts at the comment-image maximum, and applyImageSizes overwrites it on every
     * comment-ad bind. The size lookup reads the field when MultiImageView lays out, not when the
     * bind runs, so it always uses the value set by the latest bind.
     */
    private var imageMaxSize: Int = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_image_max_size)
    /**
     * This is the minimum image-container height that both pre-draw listeners wait for before they
     * size and reveal the video cover or the label card.
     */
    private val videoMinSize: Int = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_video_min_size)
    private val blurLoader = BlurImageBgLoader()
    /**
     * showVideoCover inflates this view once and adds it to containerView, together with
     * durationText. Later binds reuse the same view and only change its visibility and size.
     */
    private var videoCoverView: View? = null
    private var durationText: TextView? = null
    /**
     * Only bindImageCell sets this, and only for group-type-304 cells. Other binds never clear it,
     * so startLiveAnim and stopLiveAnim act on the last controller created.
     */
    private var liveStatusController: ILiveStatusController? = null

    /**
     * Autoplay is turned off once. The container is registered with the host under the image part
     * id so that code outside this class can look it up.
     */
    init {
        imageContainer.setAutoPlay(false)
        val adPartViewHost = dependencyCenter.resolve(AdPartViewHost::class.java)
        adPartViewHost?.setPartView(AdPartViewHolder.getImageId(), containerView)
    }

    fun getContainerView(): ViewGroup {
        return containerView
    }

    /**
     * This always returns imageContainer, including when the part is hidden. The four flags
     * computed at the top decide the layout, the click routing and the label-card branch further
     * down.
     */
    fun bindCell(dockerContext: DockerContext, cell: AdFeedCell?): View {
        var singleImageStyle = AdSettings.getCommentSingleImageStyle()
        val adCommerce = AdCellHelper.isCommentAd(cell)
        val video = AdCellHelper.isVideoAd(cell)
        // This is true only for a comment ad that is also a video. getImageList receives this
        // flag, so plain feed video ads are read as images.
        val isVideoPart = adCommerce && video
        val images = AdCellHelper.getImageList(cell, isVideoPart)
        // Only the presence of an AdPlaybackController dependency is checked, not its state. That
        // presence alone switches the event tags, the click source and the label-card branch.
        val videoPlayBack = dockerContext.getDockerDependency(AdPlaybackController::class.java) != null
        // Hides the part and clears state left by the previous bind: the GIF registration, the
        // label card and the soft-ad data. The visibility listener gets true here.
        if (cell == null || images == null || images.isEmpty()) {
            containerView.visibility = View.GONE
            // On this hidden path the container's click handler only queries AdUrlFilter for
            // "content". It starts no jump and opens nothing.
            containerView.setOnClickListener(FreqLimitClickListener.create {
                val adUrlFilter = dependencyCenter.resolve(AdUrlFilter::class.java)
                adUrlFilter?.isAllowedUrl("content")
            })
            imageContainer.gifPlayController.registerGif(null)

            labelCard.dismiss()
            dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(true)
            softAdView.unbind()
            return imageContainer
        }

        // The style must be 1 or 2, with exactly one image, a video ad, and an image that is not
        // landscape. For example, style 2 with one 720x1280 video cover gives true. A 1280x720
        // cover, or style 0, gives false.
        val singleVideo = (singleImageStyle == 1 || singleImageStyle == 2) && images.size == 1 && images[0].width <= images[0].height && video
        // multiImage follows adCommerce, so a feed ad that is not a comment ad skips the sizing in
        // applyImageLayout. In that case the container's size lookups are cleared instead.
        val layoutConfig = AdImageLayoutConfig().apply {
            multiImage = adCommerce
            wide = video
            columnType = singleImageStyle
            this.singleVideo = singleVideo
            singleItem = images.size == 1
        }
        applyImageLayout(
                dockerContext,
                cell,
                layoutConfig
        )

        val isNativeAdCell = AdCellHelper.isNativeAdCell(cell)
        imageContainer.setImages(images, images)
        // Clearing the GIF registration on every bind stops a GIF registered by an earlier cell
        // from staying attached to the reused container.
        imageContainer.gifPlayController.registerGif(null)
        // Because visibility is set here, the visibility check in the non-comment label branch
        // below always passes on this path.
        containerView.visibility = View.VISIBLE
        // Only native ad cells get real item and blank-area handlers. Other cells get an empty
        // item listener and a null container listener, so handlers from a previous bind do not
        // stay attached.
        if (isNativeAdCell) {
            imageContainer.setOnItemViewClickListener(object : MultiImageView.OnItemViewClickListener {
                override fun onItemViewClick(holder: MultiImageView.ItemViewHolder) {
                    val context: Context = dockerContext

                    var jumpConfig = JumpConfig(cell)
                    // Worked cases: during playback, if the JumpConfig dependency has
                    // goDetailFromVideoDetail true, the tag is "draw_ad". If that flag is false or
                    // the dependency is missing, the tag is "landing_ad". Without playback, a
                    // comment ad gives "comment_ad" and anything else gives "feed_ad".
                    var eventTag = when {
                        videoPlayBack -> {
                            val dependency = dockerContext.getDockerDependency(JumpConfig::class.java)
                            val isInVideoDetail = dependency?.goDetailFromVideoDetail
                            isInVideoDetail?.takeIf { it }?.let { "draw_ad" } ?: "landing_ad"
                        }
                        adCommerce -> "comment_ad"
                        else -> "feed_ad"
                    }
                    jumpConfig.eventTag = eventTag
                    jumpConfig.refer = if (adCommerce && video) "video" else "image"
                    // A detail page is requested only for a comment video ad shown where no
                    // playback controller exists.
                    jumpConfig.goDetail = !videoPlayBack && adCommerce && video

                    // The source is "click" outside playback, or during playback inside a video
                    // detail. It is "otherclick" during playback anywhere else.
                    var clickSource = when {
                        videoPlayBack -> {
                            val dependency = dockerContext.getDockerDependency(JumpConfig::class.java)
                            val isInVideoDetail = dependency?.goDetailFromVideoDetail
                            isInVideoDetail?.takeIf { it }?.let { "click" } ?: "otherclick"
                        }
                        else -> "click"
                    }
                    AdJumpHelper.onAdClick(context, jumpConfig, clickSource)
                }
            })
            // The blank-area listener repeats the item-click rules, with two differences: refer is
            // always "blank", and during playback it always uses "landing_ad" and "otherclick"
            // without checking the video-detail flag.
            containerView.setOnClickListener(BlankAdClickListener(dockerContext, cell, videoPlayBack, adCommerce, video))
        } else {
            imageContainer.setOnItemViewClickListener(object : MultiImageView.OnItemViewClickListener {
                override fun onItemViewClick(holder: MultiImageView.ItemViewHolder) {
                }
            })
            containerView.setOnClickListener(null)
        }

        // The branch order matters: playback wins even for comment ads. The card is shown with
        // false, and in this branch the visibility listener is not notified.
        if (videoPlayBack) {
            labelCard.show(dockerContext, containerView, cell, false)
            softAdView.unbind()
        } else if (!adCommerce && containerView.visibility == View.VISIBLE) {
            labelCard.show(dockerContext, containerView, cell, true)
            dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(false)
            // Soft-ad data is bound only when the feed compliance setting is on, or when
            // AdCellHelper reports that the legal-policy notice is shown for this cell. Otherwise
            // the data left by a previous bind is unbound.
            if (AdSettings.isFeedAdComplianceEnabled() || AdCellHelper.isPangleLegalPolicyShown(cell)) {
                softAdView.bindData(dockerContext, containerView, cell)
            } else {
                softAdView.unbind()
            }
        } else if (adCommerce && AdSettings.isCommentAdLabelOnImage()) {
            labelCard.show(dockerContext, containerView, cell)
            dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(false)
            setupPreDrawLayout(layoutConfig)
            softAdView.unbind()
        } else {
            labelCard.dismiss()
            dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(true)
            softAdView.unbind()
        }

        val adInfo = cell.adInfo
        // A soft ad drops the label card and soft-ad data even if a branch above just bound them.
        if (adInfo?.isSoftAd == true) {
            labelCard.dismiss()
            softAdView.unbind()
        }
        return imageContainer
    }

    /**
     * This returns null, and changes no views, when the cell is null or is not a comment ad.
     * Otherwise it always returns imageContainer. The images come from the live-ad cover or the
     * image list.
     */
    fun bindImageCell(dockerContext: DockerContext, cell: AdFeedCell?): View? {
        if (!(AdCellHelper.isCommentAd(cell) && cell != null)) {
            return null
        }
        val singleImageStyle = AdSettings.getCommentSingleImageStyle()
        val video = AdCellHelper.isVideoAd(cell)
        val images = AdCellHelper.getLiveAdCoverOrImages(cell, video)
        // This empty path matches the one in bindCell, except that the container's click listener
        // is removed instead of replaced.
        if (images == null || images.isEmpty()) {
            containerView.visibility = View.GONE
            containerView.setOnClickListener(null)
            imageContainer.gifPlayController.registerGif(null)
            labelCard.dismiss()
            dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(true)
            softAdView.unbind()
        } else {
            val singleVideo = (singleImageStyle == 1 || singleImageStyle == 2) && images.size == 1 && images[0].width <= images[0].height && video
            val layoutConfig = AdImageLayoutConfig().apply {
                // multiImage is always true here, so comment-ad sizing, the item size lookup and,
                // for video, the cover are always applied.
                multiImage = true
                wide = video
                columnType = singleImageStyle
                this.singleVideo = singleVideo
                singleItem = images.size == 1
            }
            applyImageLayout(dockerContext, cell, layoutConfig)
            imageContainer.setImages(images, images)
            imageContainer.gifPlayController.registerGif(null)
            containerView.visibility = View.VISIBLE

            // The item click first queries the URL filter and then opens the live room. If the ad
            // model is not a CommentAdModel, the safe cast passes null to openLiveRoom.
            imageContainer.setOnItemViewClickListener(object: MultiImageView.OnItemViewClickListener {
                override fun onItemViewClick(holder: MultiImageView.ItemViewHolder) {
                    val filter = dependencyCenter.resolve(AdUrlFilter::class.java)
                    filter?.isAllowedUrl("content")

                    val adModel = cell.adInfo?.adModel
                    AdCellHelper.openLiveRoom(dockerContext, adModel as? CommentAdModel)
                }
            })
            containerView.setOnClickListener(CommentAdClickListener(dockerContext, cell))

            // For group type 304 only, the live service receives the viewer count as a string
            // under "viewers_num" and margins of 8, 8, 0 and 0. It then starts the returned
            // controller's animation. The field becomes null if the service is missing or returns
            // null.
            if (AdCellHelper.isAdGroupType304(cell)) {
                // setup live anim
                val liveAdUserCount = AdCellHelper.getLiveAdUserCount(cell)
                val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
                liveStatusController = if (liveSaasService != null) {
                    val bundle = Bundle()
                    bundle.putString("viewers_num", liveAdUserCount)
                    bundle.putFloatArray("margins", floatArrayOf(8f, 8f, 0f, 0f))
                    liveSaasService.addLiveStatusView(dockerContext, bundle, containerView)?.apply {
                        this.playAnim()
                    }
                } else {
                    null
                }
            }

            // On this path the label card and the soft-ad part are always cleared, whatever the
            // cell type.
            labelCard.dismiss()

            softAdView.unbind()
        }
        return imageContainer
    }

    fun onRecycle() {
    }

    /**
     * If no live cell has been bound, the controller is null and this does nothing.
     */
    fun stopLiveAnim() {
        liveStatusController?.stopAnim()
    }

    fun startLiveAnim() {
        liveStatusController?.playAnim()
    }

    /**
     * When multiImage is false, both lookups are removed so MultiImageView falls back to its own
     * sizing, and any cover from an earlier video bind is hidden.
     */
    private fun applyImageLayout(dockerContext: DockerContext, cell: AdFeedCell?, config: AdImageLayoutConfig) {
        if (!config.multiImage) {
            imageContainer.setItemCountPerColLookup(null)
            imageContainer.setItemSizeLookup(null)
            videoCoverView?.visibility = View.GONE
            return
        }
        applyImageSizes(dockerContext, cell, config)
        imageContainer.setItemCountPerColLookup(ImageCountPerColLookup.instance)
        imageContainer.setItemSizeLookup(object : MultiImageView.ItemSizeLookup {
            // This rewrites sizes in place, with sizes[0] as the width and sizes[1] as the height.
            // The lambda captures config, so this bind's flags are used on each later layout pass.
            override fun adjustItemSize(imageCount: Int, colIndex: Int, sizes: IntArray, adjustBounds: Rect) {
                if (imageCount == 1) {
                    // Style 1 or 2 with imageMaxSize 600: an 800x400 image becomes 600x300. For a
                    // 400x800 video, newHeight is 337 (600 times 0.5625 is 337.5, truncated),
                    // giving 168x337. The same 400x800 image that is not a video becomes 300x600.
                    if (config.columnType == 1 || config.columnType == 2) {
                        val width = sizes[0]
                        val height = sizes[1]
                        if (width > height) {
                            sizes[0] = imageMaxSize
                            sizes[1] = (height.toFloat() / width * imageMaxSize).toInt()
                        } else if (width <= height) {
                            if (config.wide) {
                                val newHeight = (0.5625f * imageMaxSize).toInt()
                                sizes[0] = (width.toFloat() / height * newHeight).toInt()
                                sizes[1] = newHeight
                            } else {
                                sizes[0] = (imageMaxSize * width.toFloat() / height).toInt()
                                sizes[1] = imageMaxSize
                            }
                        }
                    } else {
                        // Default style with imageMaxSize 600: 800x400 becomes 600x300, 400x800
                        // becomes 300x600 and 500x500 becomes 600x600. If the longer side already
                        // equals 600, the size is left as it is.
                        val width = sizes[0]
                        val height = sizes[1]
                        if (width > height && width != imageMaxSize) {
                            sizes[0] = imageMaxSize
                            sizes[1] = (height * 1f / width * imageMaxSize).toInt()
                        } else if (height > width && height != imageMaxSize) {
                            sizes[0] = (width * 1f / height * imageMaxSize).toInt()
                            sizes[1] = imageMaxSize
                        } else if (width == height) {
                            sizes[0] = imageMaxSize
                            sizes[1] = imageMaxSize
                        }
                    }
                } else {
                    // With several images, each cell is made square by copying its width into its
                    // height.
                    sizes[1] = sizes[0]
                }
            }
        })
        // The video cover appears only for video layouts. Any other layout hides a cover left from
        // an earlier bind.
        if (config.wide) {
            showVideoCover(dockerContext, cell, config)
        } else {
            videoCoverView?.visibility = View.GONE
        }
    }

    private fun showVideoCover(dockerContext: DockerContext, cell: AdFeedCell?, config: AdImageLayoutConfig) {
        if (!config.multiImage) {
            return
        }
        // The cover and its duration text are inflated and styled only the first time. After that
        // the cached views are reused.
        val coverView = videoCoverView ?: LayoutInflater.from(dockerContext).inflate(
                R.layout.ad_video_cover_layout, containerView, false).also {
            videoCoverView = it
            durationText = it.findViewById<TextView>(R.id.ad_tv_video_cover_time)
            VideoDataUtils.applyTimeTextStyle(durationText)
            containerView.addView(it)
        }
        // A missing video model gives 0.0. The value is multiplied by 1000 before formatting, so
        // 15.0 becomes 15000.0.
        val duration = AdCellHelper.getVideoModel(cell)?.duration ?: 0.0
        durationText?.text = TimeFormatUtils.formatDuration(duration * 1000)

        // The cover stays INVISIBLE until the listener below sizes it. If the images never reach
        // videoMinSize, it stays hidden.
        coverView.visibility = View.INVISIBLE
        // Waits up to five pre-draw passes for the images to reach the minimum video height
        imageContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            private var preDrawCount = 0
            override fun onPreDraw(): Boolean {
                // Every path returns true, so no draw is ever cancelled. With preDrawCount at 0 to
                // 4 and a short container the listener keeps waiting, and by the sixth pass at the
                // latest it removes itself.
                return if (preDrawCount++ < 5 && imageContainer.height < videoMinSize) {
                    true
                } else {
                    imageContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    if (imageContainer.height < videoMinSize) {
                        true
                    } else {
                        updateCoverLayout(coverView, imageContainer.childCount, config)
                        // Posting the visibility change lets the new layout params take effect
                        // before the cover appears, so it is not drawn at its old size for one
                        // frame.
                        coverView.post {
                            coverView.visibility = View.VISIBLE
                        }
                        true
                    }
                }
            }
        })
    }

    /**
     * A single portrait video with one child covers the whole container. In every other case the
     * cover gets the first child's width when there is one image, or the full image-container
     * width otherwise, and the image height. If there is no first child, the cover keeps its old
     * size.
     */
    private fun updateCoverLayout(coverView: View, childCount: Int, config: AdImageLayoutConfig) {
        if (config.singleVideo && childCount == 1) {
            val params = coverView.layoutParams
            if (params != null) {
                params.width = containerView.width
                params.height = containerView.height
            }
        } else {
            val coverParams = coverView.layoutParams
            if (coverParams != null) {
                val childImageView = imageContainer.getChildAt(0)
                if (childImageView != null) {
                    coverParams.width = if (childCount == 1) childImageView.width else imageContainer.width
                    coverParams.height = imageContainer.height
                }
            }
        }
        val params = durationText?.layoutParams as? ViewGroup.MarginLayoutParams
        // Style 2 uses the big bottom margin. Style 1 uses the small bottom margin with the big
        // end margin and the big text size. Every other style uses the small end margin, the small
        // bottom margin and the small text size.
        when (config.columnType) {
            2 -> {
                params?.marginEnd = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_big_middle_time_margin_end)
                params?.bottomMargin = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_big_time_margin_bottom)
                durationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverView.resources.getDimension(R.dimen.ad_comment_big_middle_time_text_size))
            }
            1 -> {
                params?.marginEnd = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_big_middle_time_margin_end)
                params?.bottomMargin = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_small_middle_time_margin_bottom)
                durationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverView.resources.getDimension(R.dimen.ad_comment_big_middle_time_text_size))
            }
            else -> {
                params?.marginEnd = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_small_time_margin_end)
                params?.bottomMargin = coverView.resources.getDimensionPixelSize(R.dimen.ad_comment_small_middle_time_margin_bottom)
                durationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverView.resources.getDimension(R.dimen.ad_comment_small_time_text_size))
            }
        }
        durationText?.layoutParams = params
        coverView.requestLayout()
    }

    /**
     * This sets imageMaxSize and the container's width together. For example, on a 1080 px screen
     * with a 48 px start margin and a 96 px end margin, a multi-image layout gets 936 for both.
     */
    private fun applyImageSizes(dockerContext: DockerContext, cell: AdFeedCell?, config: AdImageLayoutConfig) {
        if (!config.multiImage) {
            return
        }

        if (!config.singleItem) {
            imageMaxSize = dockerContext.resources.displayMetrics.widthPixels -
                    dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_start) -
                    dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_middle_or_three_image_margin_end)
            val params = containerView.layoutParams
            params.width = imageMaxSize
            containerView.layoutParams = params
        } else {
            // A single image is sized by style. Styles 1 and 2 use the screen-based width for
            // video and the middle-image maximum otherwise. Style 2 subtracts the big-image end
            // margin instead.
            when (config.columnType) {
                1 -> {
                    imageMaxSize = if (config.wide) {
                        dockerContext.resources.displayMetrics.widthPixels -
                                dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_start) -
                                dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_middle_or_three_image_margin_end)
                    } else {
                        dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_middle_image_max_size)
                    }
                    val params = containerView.layoutParams
                    params.width = imageMaxSize
                    containerView.layoutParams = params
                }
                2 -> {
                    imageMaxSize = if (config.wide) {
                        dockerContext.resources.displayMetrics.widthPixels -
                                dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_start) -
                                dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_big_image_margin_end)
                    } else {
                        dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_middle_image_max_size)
                    }
                    val params = containerView.layoutParams
                    params.width = imageMaxSize
                    containerView.layoutParams = params
                }
                else -> {
                    // Only in this default case do the per-image maximum and the container width
                    // come from different dimensions: the image maximum and the total maximum.
                    imageMaxSize = dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_image_max_size)
                    val params = containerView.layoutParams
                    params.width = dockerContext.resources.getDimensionPixelSize(R.dimen.ad_comment_image_max_total_size)
                    containerView.layoutParams = params
                }
            }
        }


        // Custom width is reset on every bind. It is re-enabled only when AdReadyDependency
        // reports ready and the container width is a positive pixel value. The negative constants
        // MATCH_PARENT and WRAP_CONTENT keep it off.
        imageContainer.setUseCustomWidth(false)
        imageContainer.setCustomViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        if (shouldUseCustomWidth(dockerContext)) {
            val frameParams = containerView.layoutParams
            val width = frameParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT;
            if (width > 0) {
                imageContainer.setUseCustomWidth(true)
                imageContainer.setCustomViewWidth(width)
            }
        }
        val params = imageContainer.layoutParams
        // A single portrait video is centred at its own width, with a blurred background loaded
        // from the first cover URL that is not empty. Every other layout is start-aligned at full
        // width, and the background is cleared so a blur from an earlier bind does not remain.
        if (config.singleVideo) {
            if (params is FrameLayout.LayoutParams) {
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                imageContainer.layoutParams = params
            }

            val model = AdCellHelper.getVideoModel(cell)
            model?.coverImage?.urlList?.find { !it.url.isNullOrEmpty()  }?.url?.let {
                blurLoader.loadBlurBackground(it, dockerContext, containerView)
            }
        } else {
            if (params is FrameLayout.LayoutParams) {
                params.gravity = Gravity.START
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                imageContainer.layoutParams = params
            }
            containerView.background = null
        }
    }

    /**
     * The label card stays INVISIBLE until the images reach videoMinSize within five pre-draw
     * passes. If they never do, the card is dismissed and the listener is told true.
     */
    private fun setupPreDrawLayout(config: AdImageLayoutConfig) {
        labelCard.setCard(View.INVISIBLE)
        imageContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            private var drawCount = 0;
            override fun onPreDraw(): Boolean {
                return if (drawCount++ < 5 && imageContainer.height < videoMinSize) {
                    true
                } else {
                    imageContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    if (imageContainer.height < videoMinSize) {
                        labelCard.dismiss()
                        dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(true)
                        true
                    } else {
                        // A single portrait video gets a card the size of the whole container.
                        // Otherwise the card takes the first child's width for one image, or the
                        // full image-container width, at the image height.
                        if (config.singleVideo && config.singleItem) {
                            labelCard.setCardSize(containerView.width, containerView.height)
                        } else {
                            val childImageView = imageContainer.getChildAt(0)
                            if (childImageView != null) {
                                labelCard.setCardSize(if (config.singleItem) childImageView.width else imageContainer.width, imageContainer.height)
                            }
                        }
                        // The card is revealed only after setCardSize has been applied, so it does
                        // not appear at its old size.
                        imageContainer.post {
                            labelCard.setCard(View.VISIBLE)
                        }
                        true
                    }
                }
            }

        })
    }

    /**
     * This is true only when the dependency exists and reports ready. A missing dependency counts
     * as not ready.
     */
    private fun shouldUseCustomWidth(dockerContext: DockerContext): Boolean {
        val adReadyDependency = dockerContext.getDockerDependency(AdReadyDependency::class.java)
        return adReadyDependency != null && adReadyDependency.isReady
    }

    /**
     * A new instance is built on every bind. The size lookup and the pre-draw listeners capture
     * it, so their later callbacks read that bind's flags.
     */
    class AdImageLayoutConfig {
        var multiImage: Boolean = false
        var wide: Boolean = false
        var columnType: Int = 0
        var singleVideo: Boolean = false
        var singleItem: Boolean = false
    }

    /**
     * One shared instance serves every bind because the class holds no state.
     */
    class ImageCountPerColLookup: MultiImageView.ItemCountPerColLookup {
        companion object {
            val instance = ImageCountPerColLookup()
        }

        /**
         * One image gives 1, two or four images give 2, and any other count, such as 3, 5 or 9,
         * gives 3.
         */
        override fun getItemCountPerCol(imageCount: Int, colIndex: Int): Int {
            return when (imageCount) {
                1 -> 1
                2, 4 -> 2
                else -> 3

            }
        }

    }

    /**
     * This handles clicks on the container outside the images. It inherits the frequency limit
     * from FreqLimitClickListener and does its work in doClick.
     */
    class BlankAdClickListener(
                               private val dockerContext: DockerContext,
                               private val cell: AdFeedCell,
                               private val videoPlayBack: Boolean,
                               private val adCommerce: Boolean,
                               private val video: Boolean): FreqLimitClickListener() {

        override fun doClick(v: View) {
            val context: Context = dockerContext

            var jumpConfig = JumpConfig(cell)
            jumpConfig.eventTag = if (videoPlayBack) "landing_ad" else if (adCommerce) "comment_ad" else "feed_ad"
            jumpConfig.refer = "blank"
            jumpConfig.goDetail = !videoPlayBack && adCommerce && video
            var clickSource = if (videoPlayBack) "otherclick" else "click"
            AdJumpHelper.onAdClick(context, jumpConfig, clickSource)
        }
    }

    /**
     * This opens the live room directly, without the URL-filter query that the image item click
     * makes first.
     */
    class CommentAdClickListener(private val dockerContext: DockerContext,
                                 private val cell: AdFeedCell): FreqLimitClickListener() {
        override fun doClick(v: View) {
            val adInfo = cell.adInfo
            AdCellHelper.openLiveRoom(dockerContext, adInfo?.adModel as? CommentAdModel)
        }

    }
}
