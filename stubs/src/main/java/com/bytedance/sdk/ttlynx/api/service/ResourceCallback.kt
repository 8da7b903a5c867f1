// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.service.ResourceCallback): what a single resource loader
// (Gecko, built-in, CDN) reports: the resource found, or a failure.
package com.bytedance.sdk.ttlynx.api.service

import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceFailInfo

interface ResourceCallback {
    fun onResourceLoaded(info: LoadedResourceInfo)
    fun onResourceFailed(failInfo: ResourceFailInfo)
}
