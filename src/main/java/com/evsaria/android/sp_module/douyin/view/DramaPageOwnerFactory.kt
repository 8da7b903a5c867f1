package com.evsaria.android.sp_module.douyin.view

import android.app.Activity
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolderProvider as d
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolder as e

class DramaPageOwnerFactory: d {
    /**
     * Each call builds a new DouyinDramaVideoHolder bound to the given activity.
     */
    override fun createHolder(activity: Activity): e {
        return DouyinDramaVideoHolder(activity)
    }

}
