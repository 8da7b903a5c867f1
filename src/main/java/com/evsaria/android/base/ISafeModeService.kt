package com.evsaria.android.base

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/** Safe mode at the main screen: true when the safe-mode screen was started instead. */
interface ISafeModeService : IService {
    fun checkSafeMode(activity: Activity): Boolean
}
