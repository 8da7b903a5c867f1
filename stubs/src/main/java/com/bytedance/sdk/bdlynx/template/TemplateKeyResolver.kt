// Stand-in for the BDLynx SDK's template key resolver (com.bytedance.sdk.bdlynx.template.TemplateKeyResolver): the cache key of a group's card.
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions

interface TemplateKeyResolver {
    fun buildKey(groupId: String, cardId: String, options: LoadOptions?): String
}
