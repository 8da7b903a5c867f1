package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.SeriesListChooseDialog
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.image.AoImageService

class SeriesChooseItemViewHolder(
    private val seriesFeedFeedViewModel: SeriesFeedFeedViewModel,
    itemView: View,
    private val itemClickListener: SeriesListChooseDialog.OnItemClickListener
) : AosRecyclerItemViewHolder<SeriesState>(itemView) {
    private val logTag = "SeriesChooseItemViewHolder"
    private val itemContainer: View = findView(R.id.item_container)
    private val coverImage = findView(R.id.series_episode_cover) as RoundImageView
    private val lockedIcon = findView(R.id.series_episode_locked) as AoImageView
    private val maskView: View = findView(R.id.series_episode_mask)
    private val nowWatchingText =
        findView(R.id.series_episode_now_watching) as DmtTextView
    private val chargeIcon = findView(R.id.series_episode_charge_icon) as AoImageView
    private val currentEpisodeText = findView(R.id.series_current_episode) as DmtTextView

    private var boundPosition = -1
    private val itemAnimator = ClipAnimationHelper()
    private val imageService: AoImageService by lazy {
        ServiceUtils.getService<AoImageService>()
    }

    override fun onBind(data: SeriesState, position: Int) {
        boundPosition = position

        // Replaced on every bind, so a recycled holder reports the data it currently shows.
        itemContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View?) {
                itemClickListener.onSeriesClick(data)
            }
        })

        //集信息
        val episode = data.episodeInfoPack.episodeInfo
        // A missing episode counts as episode 1 for the lock and charge checks, while the label
        // below falls back to 0.
        val seq = episode?.seq ?: 1

        // Reset first because the holder is recycled. Each branch below then sets mask and lock
        // visibility.
        nowWatchingText.visibility = View.GONE
        //集数小于此值的剧集不显示锁定
        val seriesCount = seriesFeedFeedViewModel.getLockCount(seriesFeedFeedViewModel.startInitialLoad())
        // This episode never shows the lock icon. The label and mask are hidden only when the
        // selected index is inside the list and that entry hasInsertContext(). A missing list or
        // an out-of-range index shows both.
        if (seq == seriesFeedFeedViewModel.onRefreshFail()) {
            //当前播放的这一集
            val insertedLessonIndex = seriesFeedFeedViewModel.selectedPosition()
            val dataListLiveData = seriesFeedFeedViewModel.dataListLiveData.value
            val dataObj = dataListLiveData?.data
            if (dataObj != null) {
                val itemCount = dataObj.size
                if (insertedLessonIndex >= 0 && itemCount > insertedLessonIndex) {
                    if (dataObj[insertedLessonIndex].hasInsertContext()) {
                        nowWatchingText.visibility = View.GONE
                        maskView.visibility = View.GONE
                        lockedIcon.visibility = View.GONE
                    } else {
                        nowWatchingText.visibility = View.VISIBLE
                        maskView.visibility = View.VISIBLE
                        lockedIcon.visibility = View.GONE
                    }
                } else {
                    nowWatchingText.visibility = View.VISIBLE
                    maskView.visibility = View.VISIBLE
                    lockedIcon.visibility = View.GONE
                }
            } else {
                nowWatchingText.visibility = View.VISIBLE
                maskView.visibility = View.VISIBLE
                lockedIcon.visibility = View.GONE
            }
        } else {
            // Example: with seriesCount 5, episodes 1 to 4 are unlocked and episode 5 onward shows
            // the lock and the mask.
            if (seq < seriesCount) {
                lockedIcon.visibility = View.GONE
                maskView.visibility = View.GONE
            } else {
                lockedIcon.visibility = View.VISIBLE
                maskView.visibility = View.VISIBLE
            }
        }
        //计费图标
        chargeIcon.visibility = if (data.isAlbumFinished() && seq >= data.getOpenAlbumId()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val strRes = itemView.context.getString(R.string.aos_series_current_episode)
        val seq2 = data.episodeInfoPack.episodeInfo?.seq ?: 0
        currentEpisodeText.text = String.format(strRes, seq2)
        val options = buildCoverOptions(data)
        options?.run {
            loadImage(this, coverImage)
        }
    }

    /**
     * Returns null when there are no covers, and onBind then skips the load. Only the first cover
     * URL is used.
     */
    private fun buildCoverOptions(series: SeriesState): ImageRequest2? {
        val coverUrl = series.episodeInfoPack.episodeInfo?.coverInfoList
        if (coverUrl.isNullOrEmpty()) {
            return null
        }
        val strUrl = coverUrl[0].url
        val options = ImageRequest2(strUrl)
        return options
    }

    fun loadImage(aoAppLoadImageOptions: ImageRequest2, view: RoundImageView?) {
        // Placeholder and target must be set before toLoadRequest() builds the request.
        aoAppLoadImageOptions.setPlaceholder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.targetView(view)
        val option = aoAppLoadImageOptions.buildRequest()
        imageService.createMapView(itemView.context, option)
    }

    override fun onUnbind() {
    }
}
