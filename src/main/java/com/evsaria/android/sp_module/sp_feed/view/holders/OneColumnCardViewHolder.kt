/*
 * Binds a short-play item into a one-column list card: cover image with a settings-chosen
 * placeholder, play count, title, category tag, a progress line, description, a favorite toggle
 * and an optional selection checkbox. bindItem fills every view from the ShortPlayItem and then
 * calls bindFavoriteState and bindCheckMode. Per-card state lives in the item's extras:
 * "is_check_mode" picks between selection and normal clicks, and "is_checked" holds the checkbox
 * state. Clicks go to FeedActionHandler, FeedRefreshListener or FeedItemListener, looked up from
 * the DockerContext each time. Each method first asks PatchProxy and returns early when it reports
 * the call as supported.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener
import com.evsaria.android.sp_module.sp_feed.api.FeedRefreshListener
import com.evsaria.android.sp_module.sp_feed.helper.NumberFormatter
import com.evsaria.android.sp_module.sp_feed.helper.VideoDefinitionUtils
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import kotlin.math.roundToInt

/**
 * Finds each child view by id on every bind and does not cache the lookups.
 */
class OneColumnCardViewHolder(
        view: View,
        dockerContext: DockerContext
) : BaseFeedViewHolder(view, dockerContext) {
    /**
     * Runs the base bind first, so that getItem() in the later helpers can see this item.
     */
    override fun bindItem(item: ViewItemData, position: Int) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(item, Integer.valueOf(position)),
                        this,
                        changeQuickRedirect,
                        false,
                        21658
                ).isSupported
        ) {
            return
        }
        super.bindItem(item, position)

        // Unchecked cast: any item data other than ShortPlayItem throws a ClassCastException here.
        val data = item.itemData as ShortPlayItem
        // VideoDefinitionUtils.pickDefinition picks the cover URI from coverImageV2s and
        // coverImage.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).setImageURI(VideoDefinitionUtils.pickDefinition(
                data.coverImageV2s,
                data.coverImage
        ))

        val showGreyDefaultCover = SettingService.getInstance().getValue(
                ShortPlaySettings.feedPlaceholderImageKey,
                ShortPlaySettings.feedPlaceholderImageMode,
                ShortPlaySettings.settingsGroup
        )

        // A setting value of 0 selects the drawable placeholder, and any other value selects a
        // flat colour from sp_feed_image_placeholder.
        when (showGreyDefaultCover) {
            0 -> {
                itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(R.drawable.sp_feedui_drama_list_card_cover_placeholder)
            }
            else -> {
                val drawable = ColorDrawable(itemView.context.resources.getColor(R.color.sp_feed_image_placeholder))
                itemView.findViewById<SimpleDraweeView>(R.id.iv_list_card_cover).hierarchy.setPlaceholderImage(drawable)
            }
        }

        itemView.findViewById<TextView>(R.id.tv_list_card_play_count).text = NumberFormatter.format(data.playCount)

        itemView.findViewById<TextView>(R.id.tv_list_video_card_title).text = data.title

        itemView.findViewById<TextView>(R.id.tv_list_video_card_category_tag).text = data.categoryName

        // If both total and index are 0 or less, the episodes text is not set, and a recycled view
        // keeps whatever it showed before.
        if (data.total > 0 || data.index > 0) {
            // sub type 3 shows watched and total minutes instead of episodes
            if (data.subType == 3) {
                // A null, zero or negative local progress is turned into null, so the watched
                // count falls back to 1.
                var playTime: Long? = ShortPlayServiceImpl.getInst().queryLocalHistoryProgress(data.shortplayId, data.index)

                if ((playTime ?: 0) <= 0) {
                    playTime = null
                }

                // Progress is divided by 60000 and truncated, with a floor of 1. For example,
                // 150000 becomes 2 and 30000 becomes 1.
                val hasWatchedMinutes = playTime?.let {
                    (it.toFloat() / (60 * 1000)).toInt().coerceAtLeast(1)
                } ?: 1
                // Duration is divided by 60 and rounded, not truncated. For example, 150 becomes 3
                // and 89 becomes 1.
                val totalMinutes = (data.duration.toFloat() / 60).roundToInt()

                itemView.findViewById<TextView>(R.id.tv_list_video_card_episodes).text = itemView.context.getString(
                        R.string.sp_feedui_card_watched_and_total_duration, hasWatchedMinutes, totalMinutes
                )
            } else {
                // Shows the current index and the total as raw numbers, for example index 4 and
                // total 60.
                itemView.findViewById<TextView>(R.id.tv_list_video_card_episodes).text = itemView.context.getString(
                        R.string.sp_feedui_card_watched_and_total_episodes, data.index, data.total
                )
            }
        }

        itemView.findViewById<TextView>(R.id.tv_list_video_card_intro).text = data.desc

        bindFavoriteState()

        // Runs after the favorite bind, and also runs again by itself from the payload path when
        // only check mode changes.
        bindCheckMode()
    }

    /**
     * Handles partial updates so that toggling check mode does not redo the full bind.
     */
    override fun bindItemWithPayloads(item: ViewItemData, position: Int, payloads: List<Any>) {
        if (PatchProxy.proxy(
                        arrayOf(item, position, payloads),
                        this,
                        changeQuickRedirect,
                        false,
                        21661
                ).isSupported
        ) {
            return
        }
        super.bindItemWithPayloads(item, position, payloads)

        for (payload in payloads) {
            if (payload is List<*>) {
                // Non-Int elements are dropped. A payload list such as [3, 3] calls bindCheckMode
                // twice.
                val payloadList = payload.mapNotNull { it as? Int }
                for (i in payloadList) {
                    // payload type 3 rebinds the check mode
                    if (i == 3) {
                        bindCheckMode()
                    }
                }
            }
        }
    }

    /**
     * Sets up the checkbox listener, picks the card click behaviour, and restores the checked
     * state from the item extras.
     */
    private fun bindCheckMode() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21660).isSupported) {
            return
        }

        // Each change writes "is_checked" back into the item and reports the new state and the
        // item to FeedRefreshListener, if one is registered.
        itemView.findViewById<CheckBox>(R.id.tv_list_video_card_check).setOnCheckedChangeListener { button, isChecked ->
            if (PatchProxy.proxy(arrayOf<Any?>(button, isChecked), this, changeQuickRedirect, false, 21654).isSupported) {
                return@setOnCheckedChangeListener
            }
            getItem()?.putExtra("is_checked", isChecked)
            getDockerContext().getDockerDependency(FeedRefreshListener::class.java)?.onRefreshResult(
                isChecked, getItem()!!
            )
        }

        // A missing or non-Boolean "is_check_mode" extra counts as normal mode.
        val isCheckMode = getItem()?.getExtra("is_check_mode") as? Boolean
        if (isCheckMode == true) {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 21655).isSupported) {
                        return
                    }
                    // In check mode, a tap anywhere on the card toggles the checkbox, which goes
                    // through the listener above.
                    itemView.findViewById<CheckBox>(R.id.tv_list_video_card_check).performClick()
                }
            })
            itemView.findViewById<CheckBox>(R.id.tv_list_video_card_check).visibility = View.VISIBLE
        } else {
            itemView.findViewById<CheckBox>(R.id.tv_list_video_card_check).visibility = View.GONE
            // In normal mode the checkbox is hidden, and a debounced card click sends the item to
            // FeedActionHandler. Nothing happens if no handler is registered.
            itemView.setOnClickListener(DebouncedClickListener.create {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 21656).isSupported) {
                    return@create
                }

                val actionHandler = getDockerContext()
                        .getDockerDependency(FeedActionHandler::class.java)
                if (actionHandler != null) {
                    actionHandler.onItemAction(getItem()!!)
                }
            })
        }

        // This runs after the listener is attached, so restoring a value that differs from the
        // current checkbox state also fires the listener. That writes the extra again and notifies
        // FeedRefreshListener.
        itemView.findViewById<CheckBox>(R.id.tv_list_video_card_check).isChecked = getItem()?.getExtra("is_checked") as? Boolean
                ?: false
    }

    /**
     * A favoriteState of exactly 1 shows the "collected" label in the 50% alpha colour, and any
     * other value shows the "favorite" label in the full colour.
     */
    override fun bindFavoriteState() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21659).isSupported) {
            return
        }
        super.bindFavoriteState()
        // Returns quietly when there is no item or the item data is not a ShortPlayItem.
        val data = getItem()?.itemData as? ShortPlayItem ?: return
        val isFavorite = data.favoriteState == 1
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite).setText(
                if (isFavorite) R.string.sp_feedui_drama_list_video_card_collected else R.string.sp_feedui_drama_list_video_card_favorite
        )
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite).setTextColor(
                ContextCompat.getColor(itemView.context, if (isFavorite) R.color.sp_alpha_50_c_192734 else R.color.sp_c_192734)
        )

        // isFavorite and data are captured when the card is bound, so a click uses the state shown
        // at that time.
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite).setOnClickListener(DebouncedClickListener.create {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 21657).isSupported) {
                return@create
            }
            // A favorited card asks canDismiss and an unfavorited card asks canHandle. If no
            // FeedActionHandler is registered, the result is false and nothing is sent.
            val canBroadcast = if (isFavorite) {
                val actionHandler = getDockerContext()
                        .getDockerDependency(FeedActionHandler::class.java)
                actionHandler?.canDismiss(data) ?: false
            } else {
                val actionHandler = getDockerContext()
                        .getDockerDependency(FeedActionHandler::class.java)
                actionHandler?.canHandle(data) ?: false
            }
            if (canBroadcast) {
                // Passes the item and the favorite flag from bind time to
                // FeedItemListener.onPlayStateChanged.
                getDockerContext().getDockerDependency(FeedItemListener::class.java)?.onPlayStateChanged(
                        getItem()!!, isFavorite
                )
            }
        })
    }

    /**
     * Exposes changeQuickRedirect as a static field that every PatchProxy.proxy call in this class
     * reads.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
