/*
 * isShareEnabled is a Boolean check, and share works from an Activity. share takes a group id, the
 * series and episode titles, an image url, an optional episode id and optional module params. It
 * reports through ShareCallback and through a lambda that receives a nullable result and a
 * nullable channel.
 */
package com.bytedance.awemeopen.common.share

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.share.ShareCallback
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.awemeopen.common.core.LifecycleListener
import org.json.JSONObject

interface ShareService: LifecycleListener {
    fun isShareEnabled(): Boolean

    fun share(
        activity: Activity,
        groupId: Long,
        seriesTitle: String,
        episodeTitle: String,
        imageUrl: String,
        episodeId: String?,
        shareCallback: ShareCallback,
        moduleParams: JSONObject?,
        shareResultCallback: (ShareResult?, ShareChannel?) -> Unit,
    )

    /**
     * A value type in which both desc and url are optional and default to null.
     */
    data class ShareInfo(
        val desc: String? = null,
        val url: String? = null
    )
}
