// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.TemplateOption): the options of one template
// load. Only the type is used by the code in the build so far.
package com.bytedance.sdk.ttlynx.api.template

open class TemplateOption
