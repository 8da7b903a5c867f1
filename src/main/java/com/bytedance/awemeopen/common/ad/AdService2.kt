/*
 * Declares an ad service that is checked globally through isAdEnabled and per Aweme through
 * isAdAvailable. It shows an ad for a group id in a CsjAdScene of given size, and supplies extras
 * and a session per enter method.
 */
package com.bytedance.awemeopen.common.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface AdService2 : LifecycleListener, Releasable {

    fun isAdAvailable(aweme: Aweme): Boolean

    fun isAdEnabled(): Boolean

    /**
     * Keyed by enter method; may return null instead of an empty map.
     */
    fun getAdExtras(enterMethod: String): Map<String, String>?

    fun showAd(
        context: Context?,
        groupId: String,
        scene: CsjAdScene,
        sceneWidth: Int,
        sceneHeight: Int
    )

    /**
     * Unlike showAd, this takes a non-null Context, and its result may be null.
     */
    fun getAdSession(context: Context, enterMethod: String): AdInfo2?
}
