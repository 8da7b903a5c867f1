/*
 * Shows series-homepage entries in a grid as three kinds of rows: section titles, series cards and
 * dividers, with a load-more footer after them. getItemViewType maps each item's type to 1, 2 or
 * 3, onCreateItemViewHolder inflates the matching layout, and onAttachedToRecyclerView makes
 * titles and dividers span the full grid width while each card takes one column. Series cards show
 * a title, an episode tip, a cover and a charge icon, and report "playlet_show" on every bind. A
 * debounced tap reports "playlet_click" and passes the series to the listener given to
 * setListener, while setData and appendData feed lists to the base adapter's item store.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.BaseAdapter
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries
import com.bytedance.awemeopen.export.api.util.ColorResolver
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import kotlin.math.roundToInt

class AosSeriesHomepageAdapter(
    val context: Context,
    val isSeriesChannel: Boolean
) : BaseAdapter<HomepageSeries>() {

    /**
     * Stays null until setListener is called; until then a card tap still reports its click event
     * but nothing else happens.
     */
    private var listener: HistoryClickListener? = null

    /**
     * Type 1 gets the title layout and type 3 the divider layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return HistoryCardTitleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.aos_series_homepage_title_item,
                    parent,
                    false
                )
            )
        }
        if (viewType == 3) {
            return HistoryCardDividerHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.aos_series_homepage_divider_item,
                    parent,
                    false
                )
            )
        }
        // Type 2 and any other type fall through to the series card layout, so an unknown type
        // still gets a card holder.
        return HistoryCardViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.aos_series_homepage_common_item,
                parent,
                false
            )
        )
    }

    /**
     * Divider holders need no binding and fall through both branches; a null item at the position
     * returns early and leaves the recycled view's old content in place.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (mItems == null) {
            return
        }
        if (holder is HistoryCardViewHolder) {
            holder.bind(context, mItems!![position] ?: return)
        } else if (holder is HistoryCardTitleHolder) {
            holder.bindTitle(mItems!![position] ?: return)
        }
    }

    /**
     * With 5 items and mHasMore set, itemCount is 6, so position 5 (the footer slot) skips the
     * when and takes the base class's view type.
     */
    override fun getItemViewType(position: Int): Int {
        // view types: 1 = title, 2 = series, 3 = divider
        if (itemCount > 0) {
            if (position < mItems.size) {
                return when (mItems!![position]?.type) {
                    HomepageSeries.SeriesHomepageType.TYPE_TITLE -> {
                        1
                    }
                    HomepageSeries.SeriesHomepageType.TYPE_SERIES -> {
                        2
                    }
                    HomepageSeries.SeriesHomepageType.TYPE_DIVIDER -> {
                        3
                    }
                    else -> {
                        // Items whose type matches none of the three also defer to the base class.
                        super.getItemViewType(position)
                    }
                }
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * The new lookup wraps the earlier one instead of discarding it, so any type other than 1, 2
     * or 3 keeps the span it had before. With spanCount 3, a title or divider fills all 3 columns
     * and cards sit three to a row. This runs only if a GridLayoutManager is already set when the
     * adapter is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager as GridLayoutManager?
            gridLayoutManager?.let {
                val originalSpanSizeLookup = it.spanSizeLookup
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        when (getItemViewType(position)) {
                            1 -> return gridLayoutManager?.spanCount ?: 1
                            2 -> return 1
                            3 -> return gridLayoutManager?.spanCount ?: 1
                        }
                        // Falls back to one column when no earlier lookup was set.
                        return if (originalSpanSizeLookup != null) {
                            originalSpanSizeLookup.getSpanSize(position)
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    fun setListener(listener: HistoryClickListener) {
        this.listener = listener
    }

    /**
     * Passes the list to setItems; appendData below adds to the current list through appendItems
     * instead.
     */
    fun setData(newData: List<HomepageSeries>) {
        setItems(newData)
    }

    fun appendData(newData: List<HomepageSeries>) {
        appendItems(newData)
    }

    /**
     * An empty list reports zero even when mHasMore is set, so a footer never shows on its own.
     * Otherwise one extra slot holds the footer: 4 items with more pages gives 5.
     */
    override fun getItemCount(): Int {
        val count = mItems?.size ?: 0
        if (count == 0) {
            return 0
        }
        return if (mHasMore) count + 1 else count
    }

    /**
     * Builds the footer as a DmtStatusView sized itemWidth by the status height. A "tap to retry"
     * text serves as its error view and a "no more content" text as its empty view.
     */
    override fun createLoadMoreViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val statusView = DmtStatusView(parent.context)
        val height: Int = getStatusHeight(parent)

        initStatusView(statusView)
        statusView.setLayoutParams(
            RecyclerView.LayoutParams(itemWidth, height)
        )
        val retryView = LayoutInflater.from(parent.context)
            .inflate(R.layout.aos_view_default_retry_list, null) as TextView
        retryView.setText(R.string.aos_load_status_click_retry)
        retryView.gravity =Gravity.CENTER
        val loadEmptyTextView = LayoutInflater.from(parent.context)
            .inflate(R.layout.aos_view_default_empty_list, null) as TextView
        // The empty text view and, below, the finished holder are also stored in the
        // mLoadEmptyTextView and mLoadMoreViewHolder fields.
        mLoadEmptyTextView = loadEmptyTextView
        mLoadEmptyTextView.setTextColor(
            context.resources.getColor(R.color.aos_text_primary)
        )
        mLoadEmptyTextView.setText(context.getString(R.string.aos_cur_no_more_content))
        mLoadEmptyTextView.setGravity(Gravity.CENTER)
        statusView.setBuilder(
            DmtStatusView.Builder.create(parent.context)
                .setEmptyView(mLoadEmptyTextView)
                .setErrorView(retryView)
        )
        val holder = LoadMoreRecyclerViewAdapter.LoadMoreViewHolder(statusView, retryView)
        mLoadMoreViewHolder = holder
        return holder
    }

    /**
     * The view argument is ignored. The height is always 56dp, converted with the system display
     * metrics, so a density of 2.0 gives 112 pixels.
     */
    override fun getStatusHeight(view: View?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            56f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    /**
     * Holds one series card: the cover, charge badge, title and episode-tip views inside a
     * clickable container.
     */
    inner class HistoryCardViewHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {

        private val itemContainer: ViewGroup = itemView.findViewById(R.id.item_container)
        private val coverImage: AoImageView = itemView.findViewById(R.id.iv_series_homepage_common)
        private val chargeIcon: AoImageView = itemView.findViewById(R.id.iv_series_homepage_charge_icon)
        private val titleView: TextView = itemView.findViewById(R.id.tv_series_homepage_common_title)
        private val recordView: TextView = itemView.findViewById(R.id.tv_series_homepage_common_record)

        fun bind(context: Context, homepageSeries: HomepageSeries) {
            val seriesInfo = homepageSeries.series

            // A null series or a failed parse leaves the title text null, which shows as empty.
            titleView.text = seriesInfo?.parseSeriesInfo()?.title
            recordView.text = getEpisodeTip(context, homepageSeries.series)

            // The cover request is skipped when parsing gives null, so the view keeps whatever
            // image it had before.
            seriesInfo?.parseSeriesInfo()?.let {
                val imageRequest = ImageRequest2(it.coverUrl)
                imageRequest.setPlaceholder(R.drawable.aos_series_home_img_placeholder)
                imageRequest.setScaleType(ImageView.ScaleType.CENTER_CROP)
                // The 4dp corner radius and 0.5dp border are converted to whole pixels. At density
                // 3 these are 12 and 2 pixels (1.5 rounds up), and at density 2 they are 8 and 1.
                imageRequest.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt())
                imageRequest.setBorderWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).roundToInt())
                imageRequest.setBorderColor(ColorResolver.resolve(""))
                coverImage.loadImage(imageRequest)
            }

            // The badge is hidden unless isChargeSeries is true, which includes a null series.
            chargeIcon.visibility = if (seriesInfo?.isChargeSeries == true) View.VISIBLE else View.GONE


            // A new listener is set on every bind, so a recycled view's tap always acts on the
            // item bound to it now. Nothing happens on tap when the series is null.
            itemContainer.setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(view: View?) {
                    homepageSeries.series?.let {
                        val params = mutableMapOf<String, Any>()
                        params["enter_from"] = if(isSeriesChannel) "playlet_tab" else "playlet"
                        params["playlet_id"] = it.parseSeriesInfo()?.albumId ?: ""
                        params["playlet_name"] = it.parseSeriesInfo()?.title ?: ""
                        // A missing count is reported as -1. Below, pay_type is "2" for a charge
                        // series and "1" otherwise.
                        params["total_episode"] = it.parseSeriesInfo()?.seqsCount ?: -1
                        params["show_position"] = homepageSeries.title ?: ""
                        params["author_openid"] = ""
                        params["author_id"] = ""
                        params["pay_type"] = if(it.isChargeSeries) "2" else "1"
                        AosEventReporter.reportEventWithParams("playlet_click", params)
                        listener?.onItemClick(it, "click")
                    }
                }

            })

            // These parameters match the click event's, built from the bind-time series. The event
            // fires on every bind, so a card that scrolls back into view and is rebound reports
            // again.
            val params = mutableMapOf<String, Any>()
            params["enter_from"] = if(isSeriesChannel) "playlet_tab" else "playlet"
            params["playlet_id"] = seriesInfo?.parseSeriesInfo()?.albumId ?: ""
            params["playlet_name"] = seriesInfo?.parseSeriesInfo()?.title ?: ""
            params["total_episode"] = seriesInfo?.parseSeriesInfo()?.seqsCount ?: -1
            params["show_position"] = homepageSeries.title ?: ""
            params["author_openid"] = ""
            params["author_id"] = ""
            params["pay_type"] = if(seriesInfo?.isChargeSeries == true) "2" else "1"
            AosEventReporter.reportEventWithParams("playlet_show", params)
        }

        /**
         * When the latest episode count equals the total, tip_one is given the total; otherwise
         * tip_two is given the latest. For example, 20 of 20 gives tip_one(20) and 12 of 30 gives
         * tip_two(12). Two nulls also count as equal, which gives tip_one with a null argument.
         */
        fun getEpisodeTip(context: Context, seriesInfo: SeriesInfo?): String {
            val latestSeqsCount = seriesInfo?.parseSeriesInfo()?.latestSeqsCount
            val seqsCount = seriesInfo?.parseSeriesInfo()?.seqsCount

            return if (latestSeqsCount == seqsCount) {
                context.getString(R.string.aos_series_homepage_tip_one, seriesInfo?.parseSeriesInfo()?.seqsCount)
            } else {
                context.getString(R.string.aos_series_homepage_tip_two, seriesInfo?.parseSeriesInfo()?.latestSeqsCount)
            }
        }
    }

    /**
     * Shows the item's subtitle field; the card's title field is used as show_position in the
     * events instead.
     */
    inner class HistoryCardTitleHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_series_common_title)

        fun bindTitle(homepageSeries: HomepageSeries) {
            titleView.text = homepageSeries.subtitle
        }
    }

    /**
     * Has nothing to bind, so the divider's look comes only from its inflated layout.
     */
    inner class HistoryCardDividerHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {

    }
}
