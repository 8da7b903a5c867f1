/*
 * Binds one entry of a game ranking block in the feed. It inflates a fixed layout, then fills a
 * rank badge for the first three positions, a video duration, a description and a resized cover
 * from the bound cell. The view holder keeps the last context and data it was bound with, so view
 * logging at attach time can read them later. Clicks go through a nested listener that builds a
 * detail schema and reports the click with the block's event name. Cover and gap sizes are read
 * from resources once and then cached in fields.
 */
package com.evsaria.superb.feedui.docker

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.logging.ViewLogger
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockInfo
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.utils.RichTextBuilder
import com.evsaria.android.utils.TimeFormatUtils
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker2.BlockDataProvider2.BlockData
import com.evsaria.superb.feedui.docker.part.CoverPart
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener

/**
 * 游戏排行榜卡片。
 */
class GameRankDocker : AbsFeedDocker<GameRankDocker.GameRankViewHolder, BlockData>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameRankViewHolder {
        return createViewHolder(inflater, parent)
    }

    /**
     * Inflates with attachToRoot false, so attaching the row is left to the caller. With a null
     * parent, the layout root's own layout params are not applied.
     */
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): GameRankViewHolder {
        val itemView = inflater.inflate(R.layout.feedui_cell_type_game_rank_cell, parent, false)
        return GameRankViewHolder(itemView, getViewType())
    }

    override fun getViewType(): Int {
        return FeedUIConstants.ViewType.GAME_RANK
    }

    class GameRankViewHolder(itemView: View, cellType: Int) : AbsFeedDocker.AbsFeedViewHolder<BlockData>(itemView, cellType) {

        /**
         * Views are looked up once per holder and reused on every rebind, so each bind must set
         * every visibility it depends on.
         */
        private val rankView: TextView = itemView.findViewById(R.id.feedui_game_rank_tv)
        private val durationView: TextView = itemView.findViewById(R.id.feedui_item_duration)
        private val descView: TextView = itemView.findViewById(R.id.feedui_description)
        private val coverPart: CoverPart = CoverPart(itemView, partRegistry)
        private val coverView: SimpleDraweeView = itemView.findViewById(R.id.feedui_cover)
        /**
         * Zero means the size has not been read yet. It is filled on the first bind whose context
         * has resources, and kept after that.
         */
        private var coverWidth: Int = 0
        private var coverHeight: Int = 0
        private var bottomGap: Int = 0
        /**
         * Set on every bind and read later in onViewAttachedToWindow. Both stay null until the
         * first bind.
         */
        private var boundContext: DockerContext? = null
        private var boundData: BlockData? = null

        override fun onBindViewHolder(context: DockerContext, data: BlockData) {
            bindData(context, data as BlockData?)
        }

        fun bindData(context: DockerContext, data: BlockData?) {
            // The base bind runs only for non-null data, but bindContent always runs, so a null
            // bind still records the context and resets the padding.
            data?.let { super.onBindViewHolder(context, it) }
            bindContent(context, data)
        }

        private fun bindContent(context: DockerContext, data: BlockData?) {
            boundContext = context
            boundData = data
            applyBottomGap(context, data)
            val cell = data?.cell?.getRealData()
            val blockInfo = data?.cell?.getBlockInfo()
            // Reads the cover size lazily. If resources are null it stays 0, and the cover is then
            // loaded without resize options.
            if (coverWidth <= 0) {
                context.resources?.let { coverWidth = it.getDimensionPixelSize(R.dimen.feedui_game_rank_cover_width) }
            }
            if (coverHeight <= 0) {
                context.resources?.let { coverHeight = it.getDimensionPixelSize(R.dimen.feedui_game_rank_cover_height) }
            }
            // When the cell is null nothing below runs, so the badge, duration, description and
            // cover keep whatever the previous bind set on this recycled view.
            if (cell != null) {
                coverPart.bindCell(context, cell)
                // The listener is built anew on each bind, so a click always reports the cell and
                // block info of the current binding.
                itemView.setOnClickListener(RankCellClickListener(cell, this, context, cell, blockInfo, data))
                // indexInBlock is zero-based, so 0 shows "NO.1". A null index falls through to the
                // hidden branch.
                val rankNum = data?.cell?.indexInBlock

                // Only the first three entries of the block show a rank badge.
                if (rankNum == 0) {
                    rankView.visibility = View.VISIBLE
                    rankView.text = "NO.1"
                    rankView.setBackgroundResource(R.drawable.feedui_rank_1_bg)
                } else if (rankNum == 1) {
                    rankView.visibility = View.VISIBLE
                    rankView.text = "NO.2"
                    rankView.setBackgroundResource(R.drawable.feedui_rank_2_bg)
                } else if (rankNum == 2){
                    rankView.visibility = View.VISIBLE
                    rankView.text = "NO.3"
                    rankView.setBackgroundResource(R.drawable.feedui_rank_3_bg)
                } else {
                    // Hiding is required here because a recycled holder may still show the badge
                    // from an earlier top-three entry.
                    rankView.visibility = View.GONE
                }


                val duration = FeedCellUtils.getVideoDuration(cell)
                // A null, zero or negative duration hides the view. Otherwise the value is
                // multiplied by 1000 before formatting, so 90 is passed as 90000.
                if (duration != null && duration > 0) {
                    durationView.setVisibility(View.VISIBLE)
                    durationView.setText(TimeFormatUtils.formatDuration(duration * 1000))
                } else {
                    durationView.setVisibility(View.GONE)
                }

                // The text is fetched twice, once for the empty check and once for building rich
                // text with the application context.
                if (TextUtils.isEmpty(FeedCellUtils.getTextContent(cell))) {
                    descView.visibility = View.GONE
                } else {
                    descView.visibility = View.VISIBLE
                    descView.text = RichTextBuilder.build(context.applicationContext, FeedCellUtils.getTextContent(cell), null)
                }

                // Clears the previous image first, so a recycled holder does not show the old
                // cover while the new one loads.
                ImageViewUtils.resetImage(coverView)
                val coverImageModel = FeedCellUtils.getCoverImage(cell)
                val coverImageUrls = coverImageModel?.imageUrlList
                coverView.visibility = View.VISIBLE
                // Resize options are used only when both cached sizes are positive; otherwise null
                // is passed to the loader.
                val coverResizeOptions = if (coverWidth > 0 && coverHeight > 0) {
                    ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(ResizeOptions(coverWidth, coverHeight))
                } else null
                FrescoHelper.load(coverView, coverImageUrls, coverResizeOptions, null)
            }

        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            super.onViewAttachedToWindow(context)
            // Only rows inside a staggered grid are changed. Full span makes the row stretch
            // across every column.
            if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                params.isFullSpan = true
            }
            // Base log fields are copied first, so item_id and cell_type from the bound cell
            // overwrite any keys of the same name.
            val extraLogInfo = hashMapOf<String, Any?>()
            boundContext?.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap?.let {
                extraLogInfo.putAll(it)
            }
            boundData?.cell?.getRealData()?.let { cell ->
                extraLogInfo["item_id"] = cell.cellId
                extraLogInfo["cell_type"] = cell.cellType
            }
            // The view event is attached to the description view, not to the whole row.
            ViewLogger.logView(descView, extraLogInfo)
        }

        /**
         * Example: with indexInBlock 2 and a block of 3 cells, 2 < 3 gives the gap. With null
         * data, -1 < 0 also gives the gap. Left, top and right padding are always set to 0.
         */
        private fun applyBottomGap(context: DockerContext, data: BlockData?) {
            val indexInBlock = data?.cell?.indexInBlock ?: -1
            val blockSize = data?.cell?.getBlockInfo()?.cellList?.size ?: 0
            if (bottomGap <= 0) {
                context.resources?.let { bottomGap = it.getDimensionPixelSize(R.dimen.feedui_game_rank_bottom_gap) }
            }
            val bottomPadding = if (indexInBlock < blockSize) bottomGap else 0
            itemView.setPadding(0, 0, 0, bottomPadding)
        }

        class RankCellClickListener(
                feedCell: AbsFeedCell,
                private val holder: GameRankViewHolder,
                private val context: DockerContext,
                private val cell: AbsFeedCell,
                private val info: BlockInfo?,
                private val blockData: BlockData?
        ) : FeedCellClickListener(feedCell) {
            /**
             * Builds the schema with flag true and value "content". When block info is null, an
             * empty event name is reported.
             */
            override fun doClick(v: View) {
                val builder = DetailSchemaBuilder.create()
                builder.setFlag(true).setValue("content")
                ClickEventReporter.report(context, cell, builder, info?.eventName ?: "")
            }
        }
    }
}
