// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo): a template that loaded.
// Only the type is used by the code in the build so far.
package com.bytedance.sdk.ttlynx.api.model

open class TemplateSuccessInfo
