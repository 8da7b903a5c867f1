/*
 * Binds a recommendation cover card. After the base binding, it casts the item's payload to
 * ShortPlayItem and fills the cover, placeholder, play count, title and progress line from it,
 * then sets a debounced click. The placeholder style is read from SettingService on every bind.
 * The progress line shows a watched percentage when subType is 3, shows the episode number
 * otherwise, and is hidden when index is not positive. Clicks go to the DockerContext's
 * FeedActionHandler dependency, if one is registered.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.helper.NumberFormatter
import com.evsaria.android.sp_module.sp_feed.helper.VideoDefinitionUtils
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import kotlin.ranges.coerceAtMost

/**
 * 推荐 —— 封面卡
 */
class RecCardViewHolder(view: View, dockerContext: DockerContext) :
    BaseFeedViewHolder(view, dockerContext) {

    override fun bindItem(item: ViewItemData, position: Int) {
        // The base binding runs first, so its state is set before this card's views are filled.
        super.bindItem(item, position)
        // Throws ClassCastException if this holder is bound to anything other than ShortPlayItem.
        val data = item.itemData as ShortPlayItem

        // pickDefinition chooses a URI from coverImageV2s, with coverImage passed as its second
        // argument.
        this.itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).setImageURI(
            VideoDefinitionUtils.pickDefinition(
                data.coverImageV2s,
                data.coverImage
            )
        )
        // Because this is read on each bind, a settings change shows up the next time the holder
        // is bound.
        val placeholderMode = SettingService.getInstance()
            .getValue<Int>(
                ShortPlaySettings.feedPlaceholderImageKey,
                ShortPlaySettings.feedPlaceholderImageMode,
                ShortPlaySettings.settingsGroup
            )
        // Mode 0 uses the drawable placeholder; any other (or missing) value uses a plain color
        if (placeholderMode != 0) {
            this.itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(
                ColorDrawable(
                    this.itemView.context.resources.getColor(R.color.sp_feed_image_placeholder)
                )
            )
        } else {
            this.itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(R.drawable.sp_feedui_drama_list_card_cover_placeholder)
        }

        this.itemView.findViewById<TextView>(R.id.tv_list_card_play_count).text = NumberFormatter.format(data.playCount)
        this.itemView.findViewById<TextView>(R.id.tv_list_card_title).text = data.title

        // Holders are recycled, so each branch sets the visibility explicitly; otherwise a card
        // could keep a stale visible or gone state.
        if (data.index > 0) {
            this.itemView.findViewById<TextView>(R.id.tv_list_card_episodes).visibility = View.VISIBLE
            // Worked example: progress 45000 with duration 90 gives 4500000 / 90000 = 50. A
            // progress past the duration is capped at 100, and a null or non-positive duration or
            // progress gives 1.
            if (data.subType == 3) {
                // Watched percentage from the local history progress, capped at 100, falling back to 1
                val percent = data.duration?.takeIf { it > 0 }?.let { duration ->
                    ShortPlayServiceImpl.getInst()
                        .queryLocalHistoryProgress(data.shortplayId, data.index)?.takeIf { it > 0 }
                        ?.let { progress ->
                            (progress * 100 / (duration * 1000f)).toInt().coerceAtMost(100)
                        }
                } ?: 1
                this.itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text =
                    this.itemView.context.getString(R.string.sp_feedui_card_watched_percent, percent)
            } else {
                this.itemView.findViewById<TextView>(R.id.tv_list_card_episodes).text =
                    this.itemView.context.getString(R.string.sp_feedui_card_watched_episodes, data.index)
            }
        } else {
            this.itemView.findViewById<TextView>(R.id.tv_list_card_episodes).visibility = View.GONE
        }

        // Each bind replaces the listener, so a recycled view sends the item from the latest bind.
        // If no handler is registered, the click does nothing.
        this.itemView.setOnClickListener(DebouncedClickListener.create {
            getDockerContext().getDockerDependency(FeedActionHandler::class.java)?.onItemAction(item)
        })
    }
}
