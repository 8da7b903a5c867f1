/*
 * Shows the user's watched series as cards in a RecyclerView. The caller supplies the list through
 * setItems and a HistoryClickListener through setListener. Each bind fills in the title, the
 * watched-episode text, the cover and the charge badge, and then reports a "playlet_show" event.
 * Clicks are debounced, report a "playlet_click" event and pass the series to the listener with
 * the source "history_click". isTabEntry sets the enter_from value for both events, so it should
 * be set before rows bind.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.export.api.util.ColorResolver
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import kotlin.math.roundToInt

class AosSeriesHomepageHistoryAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems is called; while null, getItemCount returns 0 and onBindViewHolder does
     * nothing.
     */
    private var items: List<SeriesInfo>? = null

    /**
     * Optional; a click still reports its event when no listener is set.
     */
    private var listener: HistoryClickListener? = null

    /**
     * Read at bind time and at click time: true sends enter_from "playlet_tab", false sends
     * "playlet".
     */
    var isTabEntry = false

    fun setListener(listener: HistoryClickListener) {
        this.listener = listener
    }

    /**
     * No diffing is done, so every call rebinds all visible rows and sends their show events
     * again.
     */
    fun setItems(newData: List<SeriesInfo>) {
        items = newData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type, so every holder created here is a HistoryCardViewHolder.
        return HistoryCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.aos_series_homepage_history_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Copied to a local so the null check smart-casts the mutable property.
        val items = this.items
        if (items != null && holder is HistoryCardViewHolder) {
            holder.bind(context, items[position])
        }
    }

    inner class HistoryCardViewHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {
        private val itemContainer: ViewGroup = parentView.findViewById(R.id.item_container)
        private val coverImage: AoImageView = parentView.findViewById(R.id.iv_series_homepage_history)
        private val chargeIcon: AoImageView =
            parentView.findViewById(R.id.iv_series_homepage_history_charge_icon)
        private val titleView: TextView =
            parentView.findViewById(R.id.tv_series_homepage_history_title)
        private val recordView: TextView =
            parentView.findViewById(R.id.tv_series_homepage_history_record)

        /**
         * Runs on every bind, so a recycled row gets a new click listener and sends a new show
         * event each time it is bound.
         */
        fun bind(context: Context, albumInfo: SeriesInfo) {
            itemContainer.setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(view: View) {
                    // If the series info can't be parsed, id and name fall back to "" and
                    // total_episode falls back to -1.
                    AosEventReporter.reportEventWithParams("playlet_click", mutableMapOf<String, Any>().apply {
                        this["enter_from"] = if (isTabEntry) "playlet_tab" else "playlet"
                        this["playlet_id"] = albumInfo.parseSeriesInfo()?.albumId ?: ""
                        this["playlet_name"] = albumInfo.parseSeriesInfo()?.title ?: ""
                        this["total_episode"] = albumInfo.parseSeriesInfo()?.seqsCount ?: -1
                        this["show_position"] = "history"
                        // pay_type is "2" for a charged series and "1" otherwise.
                        this["pay_type"] = if (albumInfo.isChargeSeries) "2" else "1"
                    })
                    listener?.onItemClick(albumInfo, "history_click")
                }
            })
            titleView.text = albumInfo.parseSeriesInfo()?.title
            // watchedIndex fills the format argument of the record tip string.
            recordView.text = context.getString(R.string.aos_series_homepage_record_tip, albumInfo.watchedIndex)
            // Runs only when the info parses. Otherwise no new load starts, and a recycled view
            // keeps its earlier cover.
            albumInfo.parseSeriesInfo()?.run {
                coverImage.loadImage(
                    ImageRequest2(coverUrl).apply {
                        this.setPlaceholder(R.drawable.aos_series_home_img_placeholder)
                        this.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        // 86x106 dp is converted with the system display metrics; at density 3.0
                        // this gives 258x318 px.
                        this.setFixedDimension(
                            TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86f, Resources.getSystem().displayMetrics)
                                .roundToInt(),
                            TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, Resources.getSystem().displayMetrics)
                                .roundToInt())
                        // 4 dp radius, which is 12 px at density 3.0.
                        this.setCornerRadius(TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
                            .roundToInt())

                        // 0.5 dp rounds to 1 px at density 1.0, because roundToInt rounds ties up,
                        // and 0.75 also rounds to 1 px at density 1.5.
                        this.setBorderWidth(TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics)
                            .roundToInt())
                        this.setBackgroundColor(ColorResolver.resolve(""))
                    }
                )
            }
            // GONE also frees the badge's layout space on cards that are not charged.
            chargeIcon.visibility = if (albumInfo.isChargeSeries) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Fires on each bind, not once per series, so scrolling a card back into view reports
            // it again.
            AosEventReporter.reportEventWithParams("playlet_show", mutableMapOf<String, Any>().apply {
                this["enter_from"] = if (isTabEntry) "playlet_tab" else "playlet"
                this["playlet_id"] = albumInfo.parseSeriesInfo()?.albumId ?: ""
                this["playlet_name"] = albumInfo.parseSeriesInfo()?.title ?: ""
                this["total_episode"] = albumInfo.parseSeriesInfo()?.seqsCount ?: -1
                this["show_position"] = "history"
                this["author_openid"] = ""
                this["author_id"] = ""
                this["pay_type"] = if (albumInfo.isChargeSeries) "2" else "1"
            })
        }
    }
}
