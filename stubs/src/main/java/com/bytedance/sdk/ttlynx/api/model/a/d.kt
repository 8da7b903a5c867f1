// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.a.d): a template load request (URL, bid, loader task config).
package com.bytedance.sdk.ttlynx.api.model.a

import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

class d(val url: String) {
    private var taskConfig: TaskConfig? = null
    var bid: String = ""
        private set

    fun a(config: TaskConfig) { taskConfig = config }
    fun a(bid: String) { this.bid = bid }
    fun c(): TaskConfig? = taskConfig
}
