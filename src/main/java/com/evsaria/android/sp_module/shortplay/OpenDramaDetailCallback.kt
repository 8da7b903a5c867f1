/*
 * Once init succeeds, opens DramaDetailActivity for the configured drama; if init fails, it logs a
 * shortplay_monitor_error event with the source, drama id and reason instead.
 */
package com.evsaria.android.sp_module.shortplay

import android.app.Activity
import android.content.Intent
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity
import org.json.JSONObject

class OpenDramaDetailCallback(private val config: ShortDetailConfig, private val activity: Activity): SimpleCallback {
    override fun onSuccess() {
        val drama = ShortPlayDrama()
        drama.id = config.dramaId
        drama.episode = config.dramaEpisode
        drama.subType = config.subType
        // The drama and its display data go into DramaDetailActivity's static fields, not the
        // Intent, so all of them are assigned before startActivity. A later call overwrites them.
        DramaDetailActivity.pendingDrama = drama
        DramaDetailActivity.pendingSource = config.enterFrom
        // A null logParams becomes an empty HashMap.
        DramaDetailActivity.pendingExtras = config.logParams ?: HashMap()
        DramaDetailActivity.cover = config.cover
        DramaDetailActivity.title = config.title
        DramaDetailActivity.subTitle = config.subTitle
        DramaDetailActivity.countDown = config.countDown
        DramaDetailActivity.showUGDialog = config.isShowUGDialog
        DramaDetailActivity.playCount = config.playCount
        DramaDetailActivity.ugShortPlayId = config.ugShortPlayId
        DramaDetailActivity.total = config.total
        DramaDetailActivity.subType = config.subType
        // The Intent carries only the target class and no extras.
        val intent = Intent(activity, DramaDetailActivity::class.java)
        activity.startActivity(intent)
    }

    override fun onFailure(message: String) {

        AppLogService.get().onEventV3("shortplay_monitor_error", JSONObject().apply {
            put("enter_from", config.enterFrom)
            put("skit_id", config.dramaId)
            put("reason", message)
        })
    }

}
