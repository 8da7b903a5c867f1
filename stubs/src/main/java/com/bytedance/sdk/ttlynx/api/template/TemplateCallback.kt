// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.TemplateCallback): told how one fetch way
// (online or local) ended.
package com.bytedance.sdk.ttlynx.api.template

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo

interface TemplateCallback {
    fun onSuccess(templateSuccessInfo: TemplateSuccessInfo)
    fun onFailure(templateFailInfo: TemplateFailInfo)
}
