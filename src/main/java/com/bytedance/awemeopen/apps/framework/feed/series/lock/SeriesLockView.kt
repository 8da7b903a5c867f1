/*
 * Shows a lock overlay for a series episode with the current episode number, a cover image, a
 * blurred copy of it as background, and unlock text. bind fills these from a SeriesState and
 * routes clicks on the whole view to the given listener. Charge series show pay text and a charge
 * icon, while others show a sequence line with the current index in a highlight color. Images go
 * through the lazily obtained image service via loadImage.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.lock

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.image.AoImageService

class SeriesLockView : RelativeLayout {

    /**
     * Resolved on the first image load, not at construction.
     */
    private val imageService: AoImageService by lazy {
        ServiceUtils.autoService<AoImageService>()
    }

    /**
     * The layout is inflated into this view at construction, so bind can find its child views by
     * id.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.aos_series_lock_info, this, true)
    }

    fun bind(data: com.bytedance.awemeopen.domain.series.SeriesState, onClickListener: OnClickListener) {
        val episodeNum = findViewById<DmtTextView>(R.id.series_current_episode)
        val temp = context.getString(R.string.aos_series_current_episode)
        // Falls back to 0 when the episode info is missing.
        episodeNum.text = String.format(temp, data.episodeInfoPack.episodeInfo?.seq ?: 0)
        // The same URL feeds both images: a centre-cropped cover, and a centre-cropped copy with
        // blur(100) for the background.
        getCoverUrl(data)?.let {
            loadImage(
                AoLoadImageOptions(it).centerCrop(),
                findViewById<ImageView>(R.id.series_episode_cover)
            )
            loadImage(
                AoLoadImageOptions(it).centerCrop().blur(100),
                findViewById<ImageView>(R.id.series_episode_cover_bg)
            )
        }
        // Wraps the caller's listener, so a click anywhere on the lock view reaches it with the
        // clicked view as the argument.
        setOnClickListener {
            onClickListener.onClick(it)
        }
        // Both branches set all three views, so rebinding a reused view to the other kind of
        // series leaves no stale text or icon.
        if (data.openAlbumInfo.isChargeSeries) {
            findViewById<DmtTextView>(R.id.series_current_click_unlock).text =
                context.getString(R.string.aos_series_click_pay_unlock)
            findViewById<DmtTextView>(R.id.series_unlock_seq_info).text =
                context.getString(R.string.aos_series_need_pay_to_watch)
            findViewById<View>(R.id.series_episode_charge_icon).visibility = VISIBLE
        } else {
            findViewById<DmtTextView>(R.id.series_current_click_unlock).text =
                context.getString(R.string.aos_series_click_unlock)
            findViewById<DmtTextView>(R.id.series_unlock_seq_info).text =
                buildUnlockSeqInfo(data)
            findViewById<View>(R.id.series_episode_charge_icon).visibility = GONE
        }
    }

    /**
     * Formats the sequence string with the current index and colors the first occurrence of that
     * number; for example, index 12 colors the two characters where "12" first appears in the
     * formatted text.
     */
    private fun buildUnlockSeqInfo(data: com.bytedance.awemeopen.domain.series.SeriesState): SpannableString {
        val info = String.format(context.getString(R.string.aos_series_unlock_seq_info), data.openAlbumInfo.currentIndex)
        val unlockSeqId = data.openAlbumInfo.currentIndex.toString()
        val start = info.indexOf(unlockSeqId)
        val end = start + unlockSeqId.length
        val spannableString = SpannableString(info)
        spannableString.setSpan(
            ForegroundColorSpan(ApplicationHolder.getApplication().resources.getColor(R.color.series_seq)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Uses only the first cover in the list; a null or empty list, or a null url, gives an empty
     * string.
     */
    private fun getCoverUrl(data: com.bytedance.awemeopen.domain.series.SeriesState): String {
        val coverInfo = data.episodeInfoPack.episodeInfo?.coverInfoList
        if (coverInfo != null && coverInfo.isNotEmpty()) {
            return coverInfo[0].url ?: ""
        }
        return ""
    }

    /**
     * Sets the placeholder color and target view on the given options, builds them and hands the
     * result to the image service with this view's context.
     */
    fun loadImage(aoAppLoadImageOptions: AoLoadImageOptions, view: ImageView?) {
        aoAppLoadImageOptions.placeholderColor(R.color.aos_const_text_inverse5) // 加载的默认颜色
        aoAppLoadImageOptions.targetView(view)
        val opt = aoAppLoadImageOptions.build()
        imageService.createMapView(context, opt)
    }
}
