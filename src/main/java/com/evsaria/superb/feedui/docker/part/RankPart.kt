/*
 * Shows a rank intro block, an icon plus a reason text, taken from a feed cell's drainage info.
 * The block lives inside a stub that is inflated as soon as the part is built. A one-time layout
 * listener records the icon's laid-out size, and bindCell later uses that size to request the
 * image. bindCell hides the block when the cell has no drainage info. Otherwise it fills the text,
 * reloads the icon, and sets or clears the tap handler that routes to the drainage schema.
 * onVisibilityChanged switches the block between VISIBLE and GONE.
 */
package com.evsaria.superb.feedui.docker.part

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R

class RankPart(itemView: View, dependencyCenter: DependencyContainer) : CellPart {
    /**
     * Both stay 0 until the icon's first layout, which tells bindCell not to request a resize yet.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private val stubView = itemView.findViewById<ViewStub>(R.id.feedui_game_rank_stub)
    /**
     * Inflating replaces the stub in the view hierarchy, so a given itemView can host only one
     * RankPart; inflating the same stub a second time throws.
     */
    private val containerView = stubView.inflate().findViewById<View>(R.id.feedui_fl_cell_part_game_rank)
    private val iconView = containerView.findViewById<SimpleDraweeView>(R.id.feedui_game_rank_intro_icon)
    private val reasonView = containerView.findViewById<TextView>(R.id.feedui_game_rank_intro_reason)

    init {
        // Remember the laid-out icon size so the image can be resized to it
        iconView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32951).isSupported) return
                // Removing the listener first makes it run once, so later relayouts do not change
                // the recorded size.
                iconView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                imageWidth = iconView.width
                imageHeight = iconView.height
            }
        })
    }

    override fun bindCell(context: DockerContext, item: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf(context, item), this, changeQuickRedirect, false, 32953)
                .isSupported
        ) return

        val drainageInfo = FeedCellUtils.getDrainageInfo(item)
        // A cell without drainage info only has the block hidden; the text, icon and listener from
        // an earlier bind are left as they were.
        if (drainageInfo == null) {
            onVisibilityChanged(false)
        }
        if (drainageInfo != null) {
            reasonView.text = drainageInfo.title
            val image = drainageInfo.image
            val imageInfo = image?.imageUrlList
            ImageViewUtils.resetImage(iconView)
            var paramWithoutUri: ImageRequestBuilderParamWithoutUri? = null
            // A resize is requested only when both sizes are known. For example, an icon laid out
            // at 48x48 asks for a 48x48 decode, while before the first layout paramWithoutUri
            // stays null and the image loads without resize options.
            if (imageWidth > 0 && imageHeight > 0) {
                paramWithoutUri = ImageRequestBuilderParamWithoutUri.emptyParam()
                    .setResizeOptions(ResizeOptions(imageWidth, imageHeight))
            }
            FrescoHelper.load(iconView, imageInfo, paramWithoutUri, null)
            // With an empty schema the listener is cleared, so no listener from an earlier bind stays
            // attached.
            if (!TextUtils.isEmpty(drainageInfo.schema)) {
                containerView.setOnClickListener(RankClickListener(drainageInfo, this, drainageInfo, context))
            } else {
                containerView.setOnClickListener(null)
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // The Boolean is handed to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (isVisible) 1 else 0).toByte()), this, changeQuickRedirect, false, 32954).isSupported) return
        if (isVisible) {
            containerView.visibility = View.VISIBLE
        } else {
            containerView.visibility = View.GONE
        }
    }

    private class RankClickListener internal constructor(
        private val info: DrainageInfo,
        private val rankPart: RankPart,
        private val drainageInfo: DrainageInfo,
        private val context: DockerContext
    ) :
        View.OnClickListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 32952)
                    .isSupported
            ) return
            // The route uses info, the drainage info captured when this listener was created, so
            // each tap opens the schema of the bind that installed it.
            SmartRouter.buildRoute(context, info.schema).open()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
