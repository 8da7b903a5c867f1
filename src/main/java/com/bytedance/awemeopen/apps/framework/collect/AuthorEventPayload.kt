/*
 * Supplies analytics params holding the author's openId under author_openid, or an empty string
 * when the config or its openId is null.
 */
package com.bytedance.awemeopen.apps.framework.collect

import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

import org.json.JSONObject

internal class AuthorEventPayload(
    private val collectPageConfig: CollectPageConfig?
) : EventParamsProvider {
    override fun getParams(): JSONObject? {
        return JSONObject().put("author_openid", collectPageConfig?.openId ?: "")
    }
}
