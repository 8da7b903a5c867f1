/*
 * Adapter for a list of mix episodes whose rows can also be loading spinners at the head or tail.
 * Each ChooseItem's flags pick a view type, the type picks a holder, and binding fills an episode
 * row with cover, episode-prefixed description, duration and like count. Row clicks hand the bound
 * Aweme to onItemClick.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.VideoCoverUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2
import kotlin.math.roundToInt

class SeriesChooseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 300dp converted to pixels
    private val heightThresholdPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        300f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    /**
     * Called with the row's Aweme on click. While null, clicks do nothing.
     */
    var onItemClick: ((Aweme) -> Unit)? = null

    /**
     * Source of the per-video like count shown in each episode row.
     */
    private val progressStore = ServiceLocator.get(DiggController::class.java)

    /**
     * One row: a head loader, a tail loader, or an episode when neither loading flag is set.
     */
    class ChooseItem {
        var feedItem: Aweme? = null
            private set
        var isSelected: Boolean = false
            private set
        var isLoadingHead: Boolean = false
            private set
        var isLoadingTail: Boolean = false
            private set
    }

    private var items = mutableListOf<ChooseItem>()

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The head flag is checked first, so an item with both loading flags renders as a head
        // loader.
        return when {
            item.isLoadingHead -> {
                TYPE_LOADING_HEAD
            }
            item.isLoadingTail -> {
                TYPE_LOADING_TAIL
            }
            else -> {
                TYPE_ITEM
            }
        }
    }

    /**
     * Both loading types share one holder factory, and any other type gets an episode holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOADING_TAIL -> {
                MixAwemeListLoadingViewHolder.FACTORY.create(parent.context)
            }
            TYPE_LOADING_HEAD -> {
                MixAwemeListLoadingViewHolder.FACTORY.create(parent.context)
            }
            else -> {
                MixAwemeListViewHolder.create(parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows restart their spinner on every bind and are set to resume when re-attached.
        if (holder is MixAwemeListLoadingViewHolder) {
            holder.refreshView.setResumeWhenAttached(true)
            holder.refreshView.startLoading()
        }
        if (holder is MixAwemeListViewHolder) {
            val item = items[position].feedItem
            // A null feedItem binds nothing, so a recycled holder keeps whatever it showed before.
            item?.let { aweme ->
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(aweme)
                }
                // Both branches set the background because holders are recycled; otherwise a
                // highlight would carry over to unselected rows.
                if (items[position].isSelected) {
                    holder.itemView.setBackgroundResource(R.color.aos_mix_list_item_selected_bg)
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
                val video = aweme.getVideo()
                // A cover is attempted only when the video has play URLs and a valid origin cover.
                // Otherwise the image is cleared to transparent.
                if (video?.playAddr == null
                    || CollectionUtils2.isEmpty(video.playAddr?.urlList)
                    || !VideoCoverUtils.isValidCover(video.originCover)
                ) {
                    holder.img.setImageResource(R.drawable.aos_legacy_transparent)
                } else {
                    // Videos shorter than the threshold get the plain loading background, and
                    // taller ones get the variant with an icon.
                    if (video.height < heightThresholdPx) {
                        holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background)
                    } else {
                        holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background_with_icon)
                    }
                    // Without a session, an empty openId is passed to the ownership check.
                    val isOwnerPost = FeedUserChecker.isPostedByUser(aweme, ServiceLocator.get(AccountService2::class.java).getSession()?.openId ?: "")
                    // The user's own posts show a transparent image instead of loading the cover.
                    if (isOwnerPost) {
                        holder.img.setImageResource(R.drawable.aos_legacy_transparent)
                    } else {
                        val imagePostUrls = aweme.getVideo()?.originCover?.urlList ?: arrayListOf()
                        holder.img.loadImage(ImageRequest2(imagePostUrls).centerCrop())
                    }
                }
                holder.desc.text = aweme.getDescWithMixEpisode()
                // Duration is divided as milliseconds. For example, 125000 gives 125 s, shown as
                // 02:05. Minutes are not wrapped into hours, so 3725 s shows 62:05.
                val mediaDuration = (video?.duration ?: 0) / 1000
                val second = mediaDuration % 60
                val secondStr = if (second < 10) "0$second" else "$second"
                val minute = mediaDuration / 60
                val minuteStr = if (minute < 10) "0$minute" else "$minute"

                holder.time.text = "$minuteStr:$secondStr"
                // The fetched digg count is formatted into likeCount.
                progressStore.getDiggCount(holder.itemView.context, aweme).let {
                    CountFormatUtils.setDisplayCount(holder.likeCount, it)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING_HEAD = 1

        private const val TYPE_LOADING_TAIL = 2
    }
}
