/*
 * Logs a throwable's full stack trace at debug level under a fixed category, so it can be passed
 * wherever a (Throwable) -> Unit callback is expected.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.util.Log
import com.bytedance.awemeopen.infra.base.log.AoLog

internal object StoryVideoFloatErrorLogger : (Throwable) -> Unit {

    private const val DEBUG_CATEGORY = "StoryVideoFloatPresenter"
    override fun invoke(throwable: Throwable) {
        AoLog.debug(DEBUG_CATEGORY, Log.getStackTraceString(throwable))
    }
}
