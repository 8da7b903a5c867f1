package com.evsaria.android.manager

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.misc.DockerContext
import java.util.ArrayDeque
import kotlin.math.roundToInt

/**
 * Makes a feed list's ad video holders ahead of time (when a top-view ad is coming), so the list takes
 * a ready holder for that view type instead of inflating one while it scrolls. On while the setting
 * bds_feed_ad_video_preload (bds settings) is on; release() drops the holders made.
 */
class FeedAdVideoBinder(private val dockerContext: DockerContext, private val listId: String) {

    private val holders = SparseArray<ArrayDeque<RecyclerView.ViewHolder>>()

    private val handler = Handler(Looper.getMainLooper())

    fun isEnabled(): Boolean = SettingService.getInstance()
        .getValue("bds_feed_ad_video_preload", false, SettingKeyValues.KEY_BDS_SETTINGS)

    /** One holder of each view type, made by the list's docker factory under parent. */
    fun preloadViews(parent: ViewGroup, factory: DockerFactory2, viewTypes: List<Int>) {
        val inflater = LayoutInflater.from(dockerContext)
        for (viewType in viewTypes) {
            val holder = factory.onCreateViewHolder(inflater, parent, viewType) as? RecyclerView.ViewHolder ?: continue
            keep(viewType, holder)
        }
    }

    private fun keep(viewType: Int, holder: RecyclerView.ViewHolder) = synchronized(holders) {
        (holders[viewType] ?: ArrayDeque<RecyclerView.ViewHolder>().also { holders.put(viewType, it) }).add(holder)
    }

    /** A holder made ahead for this view type (used once), else null. */
    fun obtainViewHolder(viewType: Int): RecyclerView.ViewHolder? = synchronized(holders) { holders[viewType]?.poll() }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        synchronized(holders) { holders.clear() }
    }

    /**
     * Makes the plan's holders ahead of time once its delay has passed (nothing when the plan allows
     * no preload): count times the plan's scale factor of each view type, at least one, made by the
     * list's docker factory under the list; the list takes them through obtainViewHolder.
     */
    fun bind(recyclerView: RecyclerView, factory: DockerFactory2, plan: ViewCachePlan) {
        if (!plan.allowPreload) return
        handler.postDelayed({ fill(recyclerView, factory, plan) }, plan.delayMillis)
    }

    private fun fill(parent: ViewGroup, factory: DockerFactory2, plan: ViewCachePlan) {
        val scale = plan.scaleFactor?.invoke() ?: 1f
        val inflater = LayoutInflater.from(dockerContext)
        types@ for ((viewType, count) in plan.caches) {
            for (i in 0 until maxOf(1, (count * scale).roundToInt())) {
                val holder = factory.onCreateViewHolder(inflater, parent, viewType) as? RecyclerView.ViewHolder
                if (holder == null) {
                    // a type the factory can't make: the plan's fallback is made instead of the rest, or the type is skipped
                    val fallback = plan.fallback ?: continue@types
                    fill(parent, factory, fallback)
                    return
                }
                keep(viewType, holder)
            }
        }
    }

    /** Which view types a list makes ahead of time, how many of each, and when. */
    class ViewCachePlan private constructor() {
        internal var allowPreload = true
        internal var scaleFactor: (() -> Float)? = null
        internal var delayMillis = 0L
        internal val caches = LinkedHashMap<Int, Int>()
        internal var fallback: ViewCachePlan? = null

        fun setAllowPreload(allow: Boolean) = apply { allowPreload = allow }

        /** Multiplies each count (e.g. by the screen's height against a reference screen). */
        fun setScaleFactor(factor: () -> Float) = apply { scaleFactor = factor }

        /** Milliseconds from bind to making the holders. */
        fun setDelay(delay: Long) = apply { delayMillis = delay }

        fun addCache(viewType: Int, count: Int = 1) = apply { caches[viewType] = (caches[viewType] ?: 0) + count }

        /** Made instead of the rest of this plan when one of its view types can't be made. */
        fun setFallback(plan: ViewCachePlan) = apply { fallback = plan }

        companion object {
            @JvmStatic
            fun newPlan() = ViewCachePlan()

            /** A plan that makes nothing more: the list makes its holders as it needs them. */
            @JvmStatic
            fun fallback() = ViewCachePlan()
        }
    }
}
