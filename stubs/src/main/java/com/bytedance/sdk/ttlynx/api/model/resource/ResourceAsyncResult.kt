// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.ResourceAsyncResult): the answer of a
// synchronous load that can only finish asynchronously.
package com.bytedance.sdk.ttlynx.api.model.resource

class ResourceAsyncResult(val reason: String = "")
