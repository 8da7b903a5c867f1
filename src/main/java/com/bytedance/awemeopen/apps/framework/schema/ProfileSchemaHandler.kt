/*
 * Handles links whose path is exactly /profile. It reads the user and source parameters from the
 * query, opens that user's profile page with them, then reports a profile-entry event. Missing
 * parameters fall back to defaults, so handling continues.
 */
package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.service.ServiceLocator

/**
 * 处理 /profile 类型的schema
 *
 */
class ProfileSchemaHandler: SchemaHandler {

    companion object {}

    override fun matches(uri: Uri): Boolean {
        // The match is exact and case-sensitive: /profile/ or /Profile are not handled.
        return "/profile" == uri.path
    }

    override fun handle(context: Context, uri: Uri) {
        // 开放平台用户id
        val openId = uri.getQueryParameter("user_open_id") ?: ""

        // 字段含义@see[HostEventParameters]
        val enterFrom = uri.getQueryParameter("enter_from")?.ifEmpty { null } ?: "outer_schema"
        // ifEmpty turns an empty value into null, so an absent or an empty parameter both fall
        // back to outer_schema; for example enter_from= with enter_method=push gives outer_schema
        // and push.
        val enterMethod = uri.getQueryParameter("enter_method")?.ifEmpty { null } ?: "outer_schema"
        // These two have no fallback: an absent parameter becomes an empty string, and an empty
        // value is kept.
        val enterFromMerge = uri.getQueryParameter("enter_from_merge") ?: ""
        val requestId = uri.getQueryParameter("request_id") ?: ""

        val config = ProfilePageConfigBuilder.createBuilder()
            .withOpenId(openId)
            .withHostEventParameters(
                HostEventParameters().apply {
                    this.enterFrom = enterFrom
                    this.enterMethod = enterMethod
                    this.enterFromMerge = enterFromMerge
                    // request_id travels as impr on the page config and also as its own field in
                    // the report.
                    impr = requestId
                }
            ).build()
        AuthorPageHelper.openProfilePage(context, config)

        // 打点
        ServiceLocator.getService(AnalyticsService::class.java).reportEnterProfile(
            enterFrom,
            enterMethod,
            "",
            "",
            openId,
            requestId,
            "",
            false,
            "",
            null,
            "",
            "",
            "",
            ""
        )
    }
}
