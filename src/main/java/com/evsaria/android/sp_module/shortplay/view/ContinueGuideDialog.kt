/*
 * Picks one drama for a continue-watching popup and fills the layout with its title, progress ring
 * and cover. isActive fetches candidates through an accept-all AvailableDramaFilter, orders them
 * with DramaOrderComparator, stores the first in drama, then logs the show and stamps the time;
 * update repeats that pass. A tap on the content view uses the stored drama to open its detail
 * page through IShortPlayService, so clicks do nothing until isActive has returned true.
 */
package com.evsaria.android.sp_module.shortplay.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.djx.core.business.budrama.b
import com.bytedance.sdk.djx.core.business.budrama.d
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.RoundProgressBar
import com.bytedance.sdk.djx.model.j
import com.bytedance.sdk.djx.utils.ImageUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayBaseView
import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import com.evsaria.android.sp_module.shortplay.log.ContinueGuideLogger

class ContinueGuideDialog(activity: Activity, extra: Map<String, Any>) : ShortPlayBaseView(activity) {

    /**
     * Set only by isActive, and null after a pass that found no candidate.
     */
    private var drama: ShortPlayDrama? = null
    private val extraParams: Map<String, Any> = extra
    private val shortPlayService by lazy {
        ServiceManager.getService(IShortPlayService::class.java)
    }
    /**
     * Lazy keeps its first result, so the logger wraps whichever drama is set at first access and
     * is reused after later picks.
     */
    private val continueGuideLog by lazy {
        drama?.let { ContinueGuideLogger(it) }
    }
    private var shownAtMillis = -1L

    override fun provideLayoutRes(): Int = R.layout.sp_continue_guide_dialog_v2

    override fun onInflated() {
        contentView?.setOnClickListener { openDramaDetail() }
    }

    private fun openDramaDetail() {
        val drama = this.drama ?: return
        // Resumes at the locally stored episode, or 1 when the service or its history lookup
        // yields null; "guide_popup" tags the entry source.
        shortPlayService?.openDramaDetail(
            activity,
            ShortDetailConfig(
                drama.i,
                shortPlayService?.queryLocalHistory(drama.i) ?: 1,
                "guide_popup",
                drama.subType,
                null
            )
        )
    }

    override fun isActive(): Boolean {
        val dramas = b.d().a(AvailableDramaFilter())
        if (dramas.size > 1) {
            dramas.sortWith(DramaOrderComparator())
        }
        // An empty list clears the previous drama so later clicks do nothing, and reports the
        // popup inactive.
        val availableDrama = dramas.firstOrNull() ?: run {
            this.drama = null
            return false
        }
        drama = availableDrama as ShortPlayDrama
        contentView?.visibility = View.VISIBLE
        contentView?.findViewById<TextView>(R.id.tv_drama_title)?.setText(
            availableDrama.j
        )

        // 设置剧集进度
        contentView?.findViewById<RoundProgressBar>(R.id.sp_guide_progress)?.apply {
            val progress = d.b.a(availableDrama.i, availableDrama.q)
            // Scales the ratio to a percentage, e.g. 3 and 10 give 30; multiplying by 1.0f first
            // stops integer operands from truncating to 0.
            setProgress(progress.a() * 1.0f / progress.b() * 100)
        }

        // 加载封面图片
        contentView?.findViewById<SimpleDraweeView>(R.id.iv_drama_cover)?.let { coverView ->
            coverView.setImageURI(ImageUtil.getCover(availableDrama.l,availableDrama.coverImage))
            // 设置占位图
            coverView.hierarchy.setPlaceholderImage(
                ColorDrawable(coverView.context.resources.getColor(R.color.sp_feed_image_placeholder))
            )
        }
        continueGuideLog?.logGuidePopupShow()
        shownAtMillis = SystemClock.elapsedRealtime()
        return true
    }

    /**
     * Rebinds the views from a fresh pick; the boolean result is discarded.
     */
    override fun update() {
        isActive()
    }



    /**
     * Arguments are swapped, so larger x sorts first, e.g. 5 before 2.
     */
    class DramaOrderComparator<T> : Comparator<T?> {
        override fun compare(o1: T?, o2: T?): Int {
            return compareValues(
                (o2 as j).x,
                (o1 as j).x
            )
        }
    }

    /**
     * Accepts every item, so nothing is removed before sorting.
     */
    class AvailableDramaFilter : b.a {
        override fun a(item: j): Boolean {
            return true
        }
    }

}
