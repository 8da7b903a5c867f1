// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.base.ability.AbilityConfig): the host abilities a Lynx card may
// use; here the network timeout of resource requests.
package com.bytedance.sdk.bdlynx.base.ability

class AbilityConfig(val timeoutMillis: Long = 15_000L)
