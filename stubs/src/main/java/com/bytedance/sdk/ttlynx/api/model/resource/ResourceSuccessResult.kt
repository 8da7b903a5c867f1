// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.ResourceSuccessResult): a resource the
// host's resource service found: loader type ("GECKO", "CDN", "BUILTIN"), local path, and its fallback reason.
package com.bytedance.sdk.ttlynx.api.model.resource

class ResourceSuccessResult(val type: String, val path: String?, val fallbackReason: String = "")
