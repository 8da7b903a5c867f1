/*
 * Debug logger under a fixed tag that can suppress repeats per tag and aid.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import com.bytedance.awemeopen.infra.base.log.AoLog

object VideoScalingLogger {
    private val tagToAids: HashMap<String, ArrayList<String>> = HashMap()

    /**
     * A null aid logs nothing; the map grows with each new pair and is never cleared.
     */
    fun logOnce(tag: String, aid: String?, msg: String) {
        aid?.let {
            var ids = tagToAids[tag]
            if (ids == null) ids = ArrayList()
            if (!ids.contains(aid)) {
                AoLog.debug("VideoScaling", "$tag-> aid: $aid, $msg")
                ids.add(aid)
                tagToAids[tag] = ids
            }
        }
    }

    fun log(msg: String) {
        AoLog.debug("VideoScaling", msg)
    }
}
