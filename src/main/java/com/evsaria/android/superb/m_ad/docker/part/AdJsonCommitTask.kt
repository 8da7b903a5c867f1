/*
 * Wraps a JSON payload as a Runnable that posts it to AdApiUrls.dislikeUrl through AdNetworkHelper
 * when run.
 */
package com.evsaria.android.superb.m_ad.docker.part

import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import org.json.JSONObject

class AdJsonCommitTask(private val commitJson: JSONObject) : Runnable {
    override fun run() {
        AdNetworkHelper.instance.postJson(AdApiUrls.dislikeUrl, commitJson)
    }
}
