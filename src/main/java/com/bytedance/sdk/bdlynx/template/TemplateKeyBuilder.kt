package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions

class TemplateKeyBuilder : TemplateKeyResolver {
    override fun buildKey(groupId: String, cardId: String, options: LoadOptions?): String {
        // The group id is prefixed with its length, so distinct group/card pairs give distinct
        // keys. Options are ignored.
        return listOf("${groupId.length}:$groupId", cardId).reduce { acc, string -> acc + string }
    }
}
