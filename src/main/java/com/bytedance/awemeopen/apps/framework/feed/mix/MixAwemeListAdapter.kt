/*
 * Backs the episode list of a mix. Each row is a ListItem: an episode, a loading placeholder or a
 * footer. submitList diffs the new snapshot against the current one with DiffCallback and sends
 * only the changed rows to the RecyclerView. Binding an episode row sets its selected background,
 * a cover or a transparent image, the description, an mm:ss duration and the digg count read from
 * DiggController. A tap passes that row's Aweme to onItemClickListener.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.VideoCoverUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2
import com.bytedance.awemeopen.service.ServiceLocator
import kotlin.math.roundToInt

class MixAwemeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_FOOTER = 2
    }

    var onItemClickListener: ((Aweme) -> Unit)? = null

    private var data: List<ListItem> = arrayListOf()
    /**
     * Used only to read the digg count shown on each row.
     */
    private val watchTracker = ServiceLocator.get<DiggController>(DiggController::class.java)
    /**
     * 300dp in pixels from the system display metrics, for example 900 px at density 3.0. It is
     * compared against the video height in onBindViewHolder.
     */
    private val thumbMaxHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,300f, Resources.getSystem().displayMetrics).roundToInt()

    fun submitList(newData: List<ListItem>) {
        // DiffCallback takes the new list first. The diff is computed before data is replaced, so
        // the old list is still the current one.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(newData, data))
        data = newData
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Returns the first row that is selected and has an Aweme, while getSelectedPosition accepts a
     * selected row even without one.
     */
    fun getSelectedItem(): Aweme? {
        data.forEach {
            if (it.aweme != null && it.selected) {
                return it.aweme
            }
        }
        return null
    }

    fun getSelectedPosition(): Int? {
        data.forEachIndexed { index, listItem ->
            if (listItem.selected) return@getSelectedPosition index
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Loading is checked before footer, so a row with both flags renders as loading.
            data[position].loading -> VIEW_TYPE_LOADING
            data[position].footer -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Footer and loading rows share the loading view holder and bind the same way.
            VIEW_TYPE_FOOTER -> {
                MixAwemeListLoadingViewHolder.FACTORY.create(parent.context)
            }
            VIEW_TYPE_LOADING -> {
                MixAwemeListLoadingViewHolder.FACTORY.create(parent.context)
            }
            else -> {
                MixAwemeListViewHolder.create(parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MixAwemeListLoadingViewHolder) {
            // Lets the spinner resume after the recycled view is attached again.
            holder.refreshView.setResumeWhenAttached(true)
            holder.refreshView.startLoading()
        }
        if (holder !is MixAwemeListViewHolder) return
        // A row without an Aweme returns here, before any of its views are set.
        val aweme = data[position].aweme ?: return
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(aweme) }
        // Both branches set a background because holders are recycled and may carry another row's
        // state.
        if (data[position].selected) {
            holder.itemView.setBackgroundResource(R.color.aos_mix_list_item_selected_bg)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        val video = aweme.video
        // With no play URL or an invalid cover, the image is cleared to a transparent drawable and
        // no cover is loaded.
        if (video?.playAddr == null || CollectionUtils2.isEmpty(video.playAddr?.urlList)
                || !VideoCoverUtils.isValidCover(video.originCover)) {
            holder.img.setImageResource(R.drawable.aos_legacy_transparent)
        } else {
            // For example, a 720-pixel-high video on a 900-pixel threshold gets the plain
            // background, and taller videos get the one with an icon.
            if (video.height < thumbMaxHeight) {
                holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background)
            } else {
                holder.img.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background_with_icon)
            }

            // An empty openId is passed when there is no session. Covers of the user's own posts
            // are left transparent.
            val isFromPrivate = FeedUserChecker.isPostedByUser(
                aweme,
                ServiceLocator.get<AccountService2>(AccountService2::class.java).getSession()?.openId ?: ""
            )
            if (!isFromPrivate) {
                holder.img.loadImage(AoLoadImageOptions(video.originCover?.urlList ?: ArrayList()).centerCrop())
            } else {
                holder.img.setImageResource(R.drawable.aos_legacy_transparent)
            }
        }
        holder.desc.text = aweme.getDescWithMixEpisode()
        val durationMs = video?.duration ?: 0
        // For 125000 ms: 125 s gives second 5, shown as "05", and minute 2, shown as "02", so the
        // text is "02:05". Minutes are not capped, so 3725000 ms shows "62:05".
        val second = durationMs / 1000 % 60
        val secondStr = if (second < 10) "0$second" else second.toString()
        val minute = durationMs / 1000 / 60
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        holder.time.text = "$minuteStr:$secondStr"
        val digCount = watchTracker.getDiggCount(holder.itemView.context, aweme)
        CountFormatUtils.setDisplayCount(holder.likeCount, digCount)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Exactly one of the three row kinds is meant per item. selected marks the row
     * getSelectedPosition reports.
     */
    class ListItem(val aweme: Aweme?, val selected: Boolean, val loading: Boolean = false, val footer: Boolean = false)

    private class DiffCallback(private val newData: List<ListItem>,
                               private val oldData: List<ListItem>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match by awemeId, so two rows with null Aweme, such as loading and footer,
            // count as the same item.
            return oldData[oldItemPosition].aweme?.awemeId == newData[newItemPosition].aweme?.awemeId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Flags are compared too, so a change of selection or row kind rebinds the row even
            // when the id is unchanged.
            return oldData[oldItemPosition].aweme?.awemeId == newData[newItemPosition].aweme?.awemeId &&
                    oldData[oldItemPosition].selected == newData[newItemPosition].selected &&
                    oldData[oldItemPosition].loading == newData[newItemPosition].loading &&
                    oldData[oldItemPosition].footer == newData[newItemPosition].footer
        }
    }
}
