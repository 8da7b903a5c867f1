// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.c.a): the hybrid monitor config of a Lynx page.
package com.bytedance.sdk.ttlynx.api.c

class a {
    var bid: String = ""
        private set
    var channel: String = ""
        private set

    fun a(bid: String) { this.bid = bid }
    fun b(channel: String) { this.channel = channel }
}
