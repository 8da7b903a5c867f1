// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.callback.ResourceCallback): the answer of a resource load
// over all sources: success or failure; a loader's reports arrive here as the same two.
package com.bytedance.sdk.ttlynx.api.callback

import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceFailInfo

interface ResourceCallback : com.bytedance.sdk.ttlynx.api.service.ResourceCallback {
    fun onSuccess(successInfo: LoadedResourceInfo)
    fun onFailure(failInfo: ResourceFailInfo)

    override fun onResourceLoaded(info: LoadedResourceInfo) = onSuccess(info)
    override fun onResourceFailed(failInfo: ResourceFailInfo) = onFailure(failInfo)
}
