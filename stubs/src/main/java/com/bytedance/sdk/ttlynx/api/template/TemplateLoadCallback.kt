// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback): told how a template load
// ended.
package com.bytedance.sdk.ttlynx.api.template

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo

interface TemplateLoadCallback {
    fun onSuccess(successInfo: TemplateSuccessInfo)
    fun onFailure(failInfo: TemplateFailInfo)
}
