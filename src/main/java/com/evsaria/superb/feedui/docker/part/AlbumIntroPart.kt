/*
 * Shows an optional intro block inside a feed item, built from a cell's drainage info: a title, a
 * description, an image and a clickable root. The stub is inflated in the constructor, so the
 * views always exist; each bind only shows or hides them through onVisibilityChanged. The image
 * view's size is recorded on its first global layout and reused by bindCell for a resized image
 * request. A click opens the info's schema with SmartRouter, then reports each album id found in
 * the schema through the context's IFeedLogController.
 */
package com.evsaria.superb.feedui.docker.part

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.ss.android.image.IImageInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import android.content.Context

class AlbumIntroPart(itemView:View, private val dependencyCenter: DependencyContainer) : CellPart {
    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }



    private val albumIntroStub: ViewStub = itemView.findViewById(R.id.feedui_album_intro_stub)

    private val rootLayout:View
    private val titleView:TextView
    private val descriptionView: TextView
    private val imageView: SimpleDraweeView
    private val bottomBlank: View

    /**
     * Pixel size of imageView. Both stay 0 until its first global layout, and bindCell only sends
     * resize options once both are positive.
     */
    private var width = 0
    private var height = 0

    init {
        rootLayout = albumIntroStub.inflate().findViewById(R.id.feedui_item_diversion_root_layout)
        titleView = rootLayout.findViewById(R.id.feedui_item_diversion_title)
        descriptionView = rootLayout.findViewById(R.id.feedui_item_diversion_description)
        imageView = rootLayout.findViewById(R.id.item_diversion_img)
        bottomBlank = rootLayout.findViewById(R.id.feedui_item_diversion_bottom_blank)
        // Runs once: the listener removes itself before recording the size, so later relayouts do
        // not update width and height.
        imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @JvmField
            val changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onGlobalLayout() {
                // When PatchProxy reports the call as supported, the body is skipped; every method
                // in this file starts with the same check.
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32699).isSupported) {
                    return
                }
                imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                width = imageView.width
                height = imageView.height
            }
        })
        bottomBlank.visibility = View.VISIBLE
    }

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, cell), this, changeQuickRedirect, false, 32701).isSupported) return

        val drainageInfo = FeedCellUtils.helper.getDrainageInfo(cell)

        // A cell without drainage info hides the whole block, so a recycled view never shows the
        // previous cell's content.
        if (drainageInfo == null) {
            onVisibilityChanged(false)
            return
        } else {
            onVisibilityChanged(true)
        }

        titleView.text = drainageInfo?.title
        descriptionView.text = drainageInfo?.text

        val layoutParams = rootLayout.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = context.resources
                .getDimensionPixelSize(R.dimen.feedui_album_intro_margin_top)
        }
        val imageInfo = drainageInfo?.image

        // Clearing first keeps a recycled view from showing the old image while the new one loads.
        ImageViewUtils.ImageLoadHelper.clearImage(imageView)

        // For example, a 300x200 image view requests a 300x200 resize. Before the first layout
        // both are 0, and null params load the image without resizing.
        val requestBuildParam = if (width > 0 && height>0) {
            ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(
                ResizeOptions(
                    width,
                    height
                )
            )
        } else null

        FrescoHelper.load(imageView, imageInfo as IImageInfo?, requestBuildParam,null)

        // A new listener is created on each bind and captures this cell and its info, so a click
        // refers to the cell bound at that moment.
        rootLayout.setOnClickListener(DiversionClickListener(drainageInfo!!, context,cell))
    }

    class DiversionClickListener(
        private val info: DrainageInfo,
        private val context: DockerContext,
        private val cell: AbsFeedCell?
    ) : View.OnClickListener {
        companion object{
            @JvmField
            var changeQuickRedirect : ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 32700).isSupported)return
            val schema = info.schema

            val bundle = Bundle()

            val innerBundle = Bundle()
            innerBundle.putString("source", "related_video")
            innerBundle.putString("enter_from", "feed")
            bundle.putBundle("__bundle_app_log_key_", innerBundle)
            bundle.putBoolean("bundle_detail_show_goto_movie_channel", true)

            // Navigation happens before the log controller lookup, so a missing controller only
            // skips logging.
            SmartRouter.buildRoute(context as Context?, schema)
                .withParam(bundle)
                .open()

            val feedLogController =
                context.getDockerDependency(IFeedLogController::class.java)

            if (feedLogController == null) {
                return
            }

            val params = schema.split("&")
            for (param in params) {
                if (param.contains("album_id=")) {
                    val subParams = param.split("=")
                    if (subParams.size == 2) {
                        var l = subParams[1].toLongOrNull() ?: continue
                        if (cell != null) {
                            feedLogController.logVideoRelatedClick(cell, l, "full_video")
                        }
                    }
                }
            }
        }

    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(isVisible), this, changeQuickRedirect, false, 32702).isSupported) return

        if (isVisible) {
            rootLayout.visibility = View.VISIBLE
        } else {
            rootLayout.visibility = View.GONE
        }
    }
}
