// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo): where a resource
// was found on disk.
package com.bytedance.sdk.ttlynx.api.model.resource

import java.io.File

class LoadedResourceInfo(val filePath: File?)
