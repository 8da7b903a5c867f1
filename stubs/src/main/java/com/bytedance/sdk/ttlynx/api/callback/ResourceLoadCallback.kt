// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.callback.ResourceLoadCallback): told when the host's
// resource service has found a resource.
package com.bytedance.sdk.ttlynx.api.callback

import com.bytedance.sdk.ttlynx.api.model.resource.ResourceSuccessResult

interface ResourceLoadCallback {
    fun onSuccess(result: ResourceSuccessResult)
}
