/*
 * Binds a feed entry that holds a ShortPlayItem to a small card view. The card shows a Fresco
 * cover image with a placeholder chosen from a setting, and it fills in the play count, title,
 * category and episode text. A top tag is picked from subType or topTag, and taps go to the
 * FeedActionHandler found on the docker context. One controllerListener object is attached to each
 * cover controller built in bindItem and detached again in unbindScrollListener, so both methods
 * rely on that same instance. Every method first calls PatchProxy.proxy and returns without doing
 * its own work when the result isSupported.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.djx.model.entity.g
import com.bytedance.sdk.djx.model.entity.h
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.helper.NumberFormatter
import com.evsaria.android.sp_module.sp_feed.helper.VideoDefinitionUtils
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext

class SmallCardViewHolder(view: View, dockerContext: DockerContext) :
    BaseFeedViewHolder(view, dockerContext) {

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This is a single instance per holder, so the object passed to setControllerListener is the
     * one unbindScrollListener later removes by reference.
     */
    private val controllerListener = object : BaseControllerListener<ImageInfo>() {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
            if (PatchProxy.proxy(
                    arrayOf(id, imageInfo, anim),
                    this,
                    changeQuickRedirect,
                    false,
                    21671
                ).isSupported
            ) {
                return
            }
            super.onFinalImageSet(id, imageInfo, anim)
            // This runs only when the final image arrives, and it reads adapterPosition at that
            // moment, which can differ from the bound position if the item moved meanwhile.
            g(adapterPosition).e()
        }
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(item, position),
                this,
                changeQuickRedirect,
                false,
                21672
            ).isSupported
        ) {
            return
        }
        // The base binding runs before any of this card's views are filled.
        super.bindItem(item, position)
        // The cast throws unless the item carries ShortPlayItem.
        val itemData = item.itemData as ShortPlayItem
        val uri = VideoDefinitionUtils.pickDefinition(
            itemData.coverImageV2s,
            itemData.coverImage
        )
        val placeholderImageMode = SettingService.getInstance()
            .getValue(
                ShortPlaySettings.feedPlaceholderImageKey,
                ShortPlaySettings.feedPlaceholderImageMode,
                ShortPlaySettings.settingsGroup
            )
        // A missing setting or any value other than 0 gives the flat colour placeholder, and only
        // a value converting to 0 selects the drawable. For example, a value of 2 gives the
        // colour.
        if (placeholderImageMode == null || placeholderImageMode.toInt() != 0) {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy
                .setPlaceholderImage(ColorDrawable(itemView.context.resources.getColor(R.color.sp_feed_image_placeholder)))
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy
                .setPlaceholderImage(R.drawable.sp_feedui_drama_list_card_cover_placeholder)
        }
        h(adapterPosition).e()
        // Passing the view's current controller to setOldController lets Fresco reuse it on a
        // recycled view instead of building a fresh one for every bind.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).controller =
            Fresco.newDraweeControllerBuilder()
                .setOldController(itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).controller)
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build()
        itemView.findViewById<TextView>(R.id.tv_list_card_play_count).text =
            NumberFormatter.format(itemData.playCount)
        itemView.findViewById<TextView>(R.id.tv_list_card_title).text =
            itemData.title
        itemView.findViewById<TextView>(R.id.tv_list_card_category_tag).text =
            itemData.categoryName
        // Movies (subType 3) overwrite this text below with a duration.
        itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text =
            itemView.context.getString(
                R.string.sp_feedui_list_card_episodes,
                itemData.total
            )

        // The listener captures this bind's item, so each rebind replaces it with one for the new
        // item. Without a registered FeedActionHandler the tap does nothing.
        itemView.setOnClickListener(DebouncedClickListener.create {
            // Inside the lambda, returning at create ends only this click handling and leaves the
            // binding untouched.
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    21670
                ).isSupported
            ) {
                return@create
            }
            getDockerContext().getDockerDependency(FeedActionHandler::class.java)?.onItemAction(item)
        })

        // subType 3: movie, 4: long series
        if (itemData.subType == 3) {
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).text =
                itemView.context.getString(R.string.sp_type_name_movie)
            // The minutes value is truncated, not rounded, so a duration of 150 gives 150 / 60f =
            // 2.5, which becomes 2.
            itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text =
                itemView.context.getString(
                    R.string.sp_feedui_list_card_duration, (itemData.duration / 60f).toInt()
                )

            itemView.findViewById<TextView>(R.id.tv_list_card_tag).background =
                itemView.context.getDrawable(R.drawable.sp_feedui_drama_list_card_tag_2_bg)
        } else if (itemData.subType == 4) {
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).text =
                itemView.context.getString(R.string.sp_type_name_long_series)

            itemView.findViewById<TextView>(R.id.tv_list_card_tag).background =
                itemView.context.getDrawable(R.drawable.sp_feedui_drama_list_card_tag_2_bg)
        } else if (itemData.topTag.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).text = itemData.topTag
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).background =
                itemView.context.getDrawable(R.drawable.sp_feedui_drama_list_card_tag_bg)
        } else {
            itemView.findViewById<TextView>(R.id.tv_list_card_tag).visibility = View.GONE
        }
    }

    /**
     * Detaching the shared listener stops image callbacks from reaching this holder after it stops
     * listening. If the cover view is missing or its controller is not a PipelineDraweeController,
     * nothing is removed.
     */
    override fun unbindScrollListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21673).isSupported) {
            return
        }
        super.unbindScrollListener()
        (itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover)?.controller as? PipelineDraweeController)
            ?.removeControllerListener(controllerListener)
    }
}
