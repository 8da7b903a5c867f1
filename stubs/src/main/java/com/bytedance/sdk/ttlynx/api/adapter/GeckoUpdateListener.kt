// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.adapter.GeckoUpdateListener): told when a Gecko
// channel's files were updated.
package com.bytedance.sdk.ttlynx.api.adapter

interface GeckoUpdateListener {
    fun onChannelUpdated(channel: String)
}
