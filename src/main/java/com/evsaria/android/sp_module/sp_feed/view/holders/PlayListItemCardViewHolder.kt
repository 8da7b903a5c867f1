/*
 * Fills one short-play list card from a ShortPlayItem and sends clicks on it to the feed's action
 * handler. bindItem sets the cover placeholder from a setting, loads the cover through a Fresco
 * controller, and fills the play count, title and category. The last text line shows a minute
 * count when subType is 3 and an episode count otherwise. A single CoverImageListener belongs to
 * the holder and is reused on every bind. unbindScrollListener detaches that listener from the
 * current controller.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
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

class PlayListItemCardViewHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext) {

    /**
     * Created once per holder, so each new controller built in bindItem gets this same listener
     * instance.
     */
    private val coverListener = CoverImageListener(this)

    override fun bindItem(item: ViewItemData, position: Int) {
        super.bindItem(item, position)
        val dramaItem = item.itemData as ShortPlayItem
        itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).setImageURI(VideoDefinitionUtils.pickDefinition(dramaItem.coverImageV2s, dramaItem.coverImage))
        // A missing or non-zero setting selects the plain color placeholder
        val useColorPlaceholder = SettingService.getInstance().getValue<Int>(
            ShortPlaySettings.feedPlaceholderImageKey, ShortPlaySettings.feedPlaceholderImageMode, ShortPlaySettings.settingsGroup
        ) != 0
        if (useColorPlaceholder) {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(ColorDrawable(itemView.context.resources.getColor(R.color.sp_feed_image_placeholder)))
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(R.drawable.sp_feedui_drama_list_card_cover_placeholder)
        }
        h(adapterPosition).e()
        // Passing the existing controller lets Fresco reuse it for the new URI; the listener is
        // attached here and is removed again in unbindScrollListener.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).controller = Fresco.newDraweeControllerBuilder()
            .setOldController(itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).controller)
            .setControllerListener(coverListener)
            .setUri(VideoDefinitionUtils.pickDefinition(dramaItem.coverImageV2s, dramaItem.coverImage))
            .build()
        itemView.findViewById<TextView>(R.id.tv_list_card_play_count).text = NumberFormatter.format(dramaItem.playCount)
        itemView.findViewById<TextView>(R.id.tv_list_card_title).text = dramaItem.title
        itemView.findViewById<TextView>(R.id.tv_list_card_category_tag).text = dramaItem.categoryName
        // Type 3 shows duration / 60 truncated to an int, e.g. 150 gives 2.5 and then 2; all other
        // types show the total field instead.
        if (dramaItem.subType == 3) {
            itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text = itemView.context.getString(
                R.string.sp_feedui_list_card_duration, (dramaItem.duration / 60f).toInt()
            )
        } else {
            itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text = itemView.context.getString(
                R.string.sp_feedui_list_card_episodes, dramaItem.total
            )
        }
        // The handler is looked up at click time; if the docker context has no FeedActionHandler,
        // the click does nothing.
        itemView.setOnClickListener(DebouncedClickListener.create {
            getDockerContext().getDockerDependency(FeedActionHandler::class.java)?.onItemAction(item)
        })
    }

    /**
     * Safe calls make this a no-op when the cover view is absent or its controller is not a
     * PipelineDraweeController.
     */
    override fun unbindScrollListener() {
        super.unbindScrollListener()
        (itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover)?.controller as? PipelineDraweeController)?.removeControllerListener(coverListener)
    }

    private class CoverImageListener(val holder: PlayListItemCardViewHolder) : BaseControllerListener<ImageInfo>() {

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            // The adapter position is read when the image finishes, not at bind time, so it can
            // differ from the bound position or be RecyclerView.NO_POSITION if the holder has been
            // detached.
            g(holder.adapterPosition).e()
        }
    }

}
