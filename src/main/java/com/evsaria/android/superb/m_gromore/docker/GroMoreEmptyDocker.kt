/*
 * Supplies the feed_ad docker for AdViewType.AD_GROMORE_EMPTY_VIEW, whose holder uses a bare
 * TextView as its item view. Binding stores the DockerContext and the PlaceholderDockerData first,
 * because describeCell reads the stored data. In a local-test channel the row becomes a red,
 * padded, full-width box that shows diagnostic text and logs it as an error; in any other channel
 * it collapses to zero height. Either way, a description of the cell goes to
 * GromoreLogger.reportEmptyView. After the PatchProxy check, the lifecycle callbacks do nothing.
 */
package com.evsaria.android.superb.m_gromore.docker

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_gromore.docker.provider.GroMoreDockerDataProvider.PlaceholderDockerData
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.GromoreLogger
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.docker.IRecyclerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

class GroMoreEmptyDocker : IDocker<IDockerViewHolder<IDockerData<*>>, IDockerData<*>> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): IDockerViewHolder<IDockerData<*>> {
        // Delegates to createHolder, which may return a proxied holder instead.
        return createHolder(inflater, parent)
    }

    fun createHolder(inflater: LayoutInflater, parent: ViewGroup?): GroMoreEmptyDocker.GroMoreHolder {
        val result = PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 28067)

        if (result.isSupported) {
            return result.result as GroMoreEmptyDocker.GroMoreHolder
        } else {
            // The view is created in code from inflater.context rather than inflated, so parent is
            // never used.
            return GroMoreHolder(TextView(inflater.context), getViewType())
        }
    }

    override fun getViewType(): Int {
        return AdViewType.AD_GROMORE_EMPTY_VIEW
    }

    /**
     * viewType comes from the docker at creation and is returned unchanged by getViewType.
     */
    class GroMoreHolder(itemView: View, private val viewType: Int) :
        RecyclerView.ViewHolder(itemView),
        ICellListener,
        IRecyclerViewHolder<IDockerData<*>> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Only PlaceholderDockerData is held; a null value is accepted.
         */
        private var dockerData: PlaceholderDockerData? = null
        private var dockerContext: DockerContext? = null

        override fun getDockerData(): IDockerData<*>? {
            return this.getCurrentData()
        }

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            // A plain cast: null passes, but any non-null IDockerData that is not
            // PlaceholderDockerData throws ClassCastException.
            this.bindData(dockerContext, data as PlaceholderDockerData?)
        }

        override fun setDockerData(data: IDockerData<*>?) {
            this.setCurrentData(data as PlaceholderDockerData?)
        }

        fun setCurrentData(cellData: PlaceholderDockerData?) {
            dockerData = cellData
        }

        fun getCurrentData(): PlaceholderDockerData? {
            return dockerData
        }

        override fun getViewType(): Int {
            return viewType
        }

        fun bindData(dockerContext: DockerContext, data: PlaceholderDockerData?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, data), this, changeQuickRedirect, false, 28065).isSupported) {
                return
            } else {
                this.dockerContext = dockerContext
                // Assigned before describeCell runs below, so the description and the report use
                // the data being bound now.
                dockerData = data
                val trueFalse = itemView
                if (ChannelUtil.isLocalTest()) {
                    // Full width with wrap_content height, so the box grows to fit the diagnostic
                    // text.
                    trueFalse.setLayoutParams(
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    trueFalse.setBackgroundColor(Color.RED)
                    // Converts 16dp to pixels for the device density and truncates it to an Int.
                    val padding = UIUtils.dip2Px(trueFalse.context, 16f).toInt()
                    trueFalse.setPadding(padding, padding, padding, padding)
                    // createHolder always passes a TextView, but the check keeps the styling from
                    // running on any other view type.
                    if (trueFalse is TextView) {
                        trueFalse.setTextColor(Color.WHITE)
                        trueFalse.gravity = Gravity.CENTER
                        trueFalse.textSize = 16f
                        // With "\n\n" as separator, every field is placed on its own line, with a
                        // blank line between fields.
                        trueFalse.text = "GroMore AD: only for test\n\n ${describeCell("\n\n")}"
                    }
                    Logger.e("GroMoreEmptyDocker", "GroMore AD ${describeCell(", ")}")
                } else {
                    // Zero height keeps the row in the adapter but makes it invisible.
                    trueFalse.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
                }
                // Reported in every channel; as? yields null when cellData is not an AdFeedCell.
                GromoreLogger.reportEmptyView(data?.cellData as? AdFeedCell, describeCell("\n"))
            }
        }

        /**
         * No action on cell changes once the proxy check passes.
         */
        override fun onCellChanged(absFeedCell: AbsFeedCell, action: Int) {
            if (PatchProxy.proxy(arrayOf(absFeedCell, action), this, changeQuickRedirect, false, 28063).isSupported) {
                return
            } else {
            }
        }

        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 28064).isSupported) {
                return
            } else {
            }
        }

        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 28066).isSupported) {
                return
            } else {
            }
        }

        override fun onViewRecycled(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 28061).isSupported) {
                return
            } else {
            }
        }

        /**
         * Each field is preceded by newLine, so the result begins with the separator; with ", " it
         * reads ", viewType: …, dockerData: …". StringBuilder appends missing values as "null",
         * and the desc field always ends with a trailing "-".
         */
        private fun describeCell(newLine: String): String {
            val result = PatchProxy.proxy(arrayOf(newLine), this, changeQuickRedirect, false, 28060)
            if (result.isSupported) {
                return result.result as String
            }
            var cellViewType: String

            // If cellData is not an AdFeedCell, adFeedCell is null and every ad-derived field
            // prints null.
            val adFeedCell = dockerData?.cellData as? AdFeedCell
            cellViewType = resolveCellViewType(adFeedCell)
            return (StringBuilder()).append(newLine).append("viewType: ").append(
                TypeGenerator.getViewTypeName(
                    getViewType()
                )
            ).append(newLine).append("dockerData: ").append(
                dockerData?.javaClass
            ).append(newLine).append("cellData: ").append(
                dockerData?.cellData?.javaClass
            ).append(newLine).append("cellType: ").append(
                dockerData?.cellData?.cellType
            ).append(newLine).append("cellViewType: ").append(cellViewType)
                .append(newLine).append("adType: ").append(adFeedCell?.adInfo?.adModel?.getAdType())
                .append(newLine).append("desc: ").append("${AdModel.getAuthorName(adFeedCell?.adInfo?.adModel)}-${
                    AdModel.getButtonText(adFeedCell?.adInfo?.adModel)}-${
                    AdModel.getTextContent(adFeedCell?.adInfo?.adModel)}-").append(newLine).append("adnName: ").append(adFeedCell?.adInfo?.gromoreAdnName).toString()
        }

        /**
         * Picks a label in priority order: "live" first, then video ads split by isVideoUrlValid,
         * then "image" when the image list is non-empty, otherwise "unknown". For example, a video
         * ad whose video URL is not valid gives "video_other". isPangolin holds the
         * isVideoUrlValid result.
         */
        private fun resolveCellViewType(cell: AdFeedCell?): String {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 28062)
            if (result.isSupported) {
                return result.result as String
            } else {
                var viewType = "unknown"
                val isVideoAd = AdModel.isVideoAd(cell?.adInfo?.adModel)
                val isPangolin = AdModel.isVideoUrlValid(cell?.adInfo?.adModel)
                // Comparing with == true makes a null cell or model count as not live.
                if (cell?.adInfo?.adModel?.isLivePangolin() == true) {
                    viewType = "live"
                } else if (isVideoAd) {
                    if (isPangolin) {
                        viewType = "video_ppx"
                    } else {
                        viewType = "video_other"
                    }
                } else if (!cell?.adInfo?.adModel?.getAdImageList().isNullOrEmpty()) {
                    viewType = "image"
                }
                return viewType
            }
        }
    }
}
