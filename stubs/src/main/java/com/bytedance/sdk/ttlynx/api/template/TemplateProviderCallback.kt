// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.TemplateProviderCallback): told how a load by
// URL ended.
package com.bytedance.sdk.ttlynx.api.template

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo

interface TemplateProviderCallback {
    fun onSuccess(info: TemplateSuccessInfo)
    fun onFail(info: TemplateFailInfo)
}
