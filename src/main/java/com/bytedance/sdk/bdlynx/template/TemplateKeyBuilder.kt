package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions

class TemplateKeyBuilder : TemplateKeyResolver {
    override fun buildKey(groupId: String, cardId: String, options: LoadOptions?): String {
        // This is plain concatenation, so "a"+"bc" and "ab"+"c" both give "abc". Options are
        // ignored.
        return listOf(groupId, cardId).reduce { acc, string -> acc + string }
    }
}
