package com.evsaria.android.manager

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.misc.DockerContext
import java.util.ArrayDeque

/**
 * Makes a feed list's ad video holders ahead of time (when a top-view ad is coming), so the list takes
 * a ready holder for that view type instead of inflating one while it scrolls. On while the setting
 * bds_feed_ad_video_preload (bds settings) is on; release() drops the holders made.
 */
class FeedAdVideoBinder(private val dockerContext: DockerContext, private val listId: String) {

    private val holders = SparseArray<ArrayDeque<RecyclerView.ViewHolder>>()

    fun isEnabled(): Boolean = SettingService.getInstance()
        .getValue("bds_feed_ad_video_preload", false, SettingKeyValues.KEY_BDS_SETTINGS)

    /** One holder of each view type, made by the list's docker factory under parent. */
    fun preloadViews(parent: ViewGroup, factory: DockerFactory2, viewTypes: List<Int>) {
        val inflater = LayoutInflater.from(dockerContext)
        for (viewType in viewTypes) {
            val holder = factory.onCreateViewHolder(inflater, parent, viewType) as? RecyclerView.ViewHolder ?: continue
            synchronized(holders) {
                (holders[viewType] ?: ArrayDeque<RecyclerView.ViewHolder>().also { holders.put(viewType, it) }).add(holder)
            }
        }
    }

    /** A holder made ahead for this view type (used once), else null. */
    fun obtainViewHolder(viewType: Int): RecyclerView.ViewHolder? = synchronized(holders) { holders[viewType]?.poll() }

    fun release() = synchronized(holders) { holders.clear() }
}
