/*
 * Dispatches incoming links to the first registered handler that claims them. Only
 * ProfileSchemaHandler is registered, so any other link is logged and then dropped.
 */
package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Schema路由表
 *
 */
object SchemaRouter {

    private val handlers = mutableListOf<SchemaHandler>()

    init {
        handlers.add(
            ProfileSchemaHandler()
        )
    }

    /**
     * 根据schema进行路由
     * @param context 上下文
     * @param uri     待处理的uri
     */
    fun route(context: Context, uri: Uri) {
        AoLog.debug("SCHEMA_HANDLER", "schema start handler, uri = $uri")

        // Opaque URIs such as mailto:x have no path to match; they return before the finish log.
        if (uri.isOpaque) {
            return
        }
        val handler = findHandler(uri)
        handler?.handle(context, uri)

        AoLog.debug("SCHEMA_HANDLER", "schema handler finish, uri = $uri")
    }

    /**
     * 根据（路由表）找到能处理对应schema的handler
     * @param uri 待处理的uri
     */
    private fun findHandler(uri: Uri): SchemaHandler? {
        // Handlers are tried in registration order, so the earliest match wins.
        handlers.forEach {
            if (it.matches(uri)) {
                return it
            }
        }
        return null
    }
}
