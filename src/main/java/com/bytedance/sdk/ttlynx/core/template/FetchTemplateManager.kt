/*
 * Resolves a template request by trying its queue of fetch ways, "online" or "local", one at a
 * time until one succeeds or the queue runs out. applyConfig fills the queue and local path from
 * channel config before any fetch. fetchTemplate takes the next way and passes the request to the
 * matching provider along with a callback. On failure, that callback adds "_errorCode<n>" to the
 * request's fallback reason and calls fetchTemplate again. The TemplateRequest is shared, mutable
 * state across these steps, so the final failure reports the last error code together with every
 * reason gathered along the way.
 */
package com.bytedance.sdk.ttlynx.core.template

import com.bytedance.common.utility.StringUtils
import com.bytedance.sdk.ttlynx.api.model.ChannelInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.template.TemplateCallback
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.template.provider.LocalTemplateProvider
import com.bytedance.sdk.ttlynx.core.template.provider.OnlineTemplateProvider
import java.util.Locale

object FetchTemplateManager {

    /** Handles the result of a CDN request; on failure falls through to the next fetch way. */
    class OnlineTemplateCallback internal constructor(
        private val option: TemplateRequest,
        private val callback: TemplateManager2.TemplateRequestCallback
    ) : TemplateCallback {

        override fun onSuccess(templateSuccessInfo: TemplateSuccessInfo) {
            // The accumulated fallback reason rides along with the success, so the caller can see
            // which earlier ways failed before the CDN worked.
            callback.onGetTemplateSuccess(templateSuccessInfo.copy(source = "online", fallbackReason = option.getFallbackReason()))
        }

        override fun onFailure(templateFailInfo: TemplateFailInfo) {
            // A reason of "" and error code 5 become "_errorCode5"; a later local failure with
            // code 7 would make it "_errorCode5_errorCode7".
            option.setFallbackReason(option.getFallbackReason() + "_errorCode" + templateFailInfo.getErrorCode())
            TtLynxServices.logger().info("FetchTemplateManager", "[requestFromCdn] Fail errorCode: " + templateFailInfo.getErrorCode() + "url:" + option.getUrl() + "/" + option.getChannel() + " reason:" + option.getFallbackReason())
            // Recursing moves on to the next queued way; if the queue is empty, this error code
            // becomes the final failure code.
            FetchTemplateManager.fetchTemplate(option, callback, templateFailInfo.getErrorCode())
        }
    }

    /** Handles the result of a local request; on failure falls through to the next fetch way. */
    class LocalTemplateCallback internal constructor(
        private val option: TemplateRequest,
        private val callback: TemplateManager2.TemplateRequestCallback
    ) : TemplateCallback {

        override fun onSuccess(templateSuccessInfo: TemplateSuccessInfo) {
            // Tagged "local" so the caller can tell the source apart from a CDN result.
            callback.onGetTemplateSuccess(templateSuccessInfo.copy(source = "local", fallbackReason = option.getFallbackReason()))
        }

        override fun onFailure(templateFailInfo: TemplateFailInfo) {
            option.setFallbackReason(option.getFallbackReason() + "_errorCode" + templateFailInfo.getErrorCode())
            TtLynxServices.logger().info("FetchTemplateManager", "[requestFromLocal] Fail errorCode: " + templateFailInfo.getErrorCode() + "url:" + option.getUrl() + "/" + option.getChannel() + " reason:" + option.getFallbackReason())
            FetchTemplateManager.fetchTemplate(option, callback, templateFailInfo.getErrorCode())
        }
    }

    /** Applies the default rule and the request channel's own rule to the request's fetch ways. */
    fun applyConfig(option: TemplateRequest, channelInfo: ChannelInfo?) {
        // A null channelInfo leaves the request's existing prefix, queue and local path untouched.
        if (channelInfo != null) {
            if (!StringUtils.isEmpty(channelInfo.getPrefix())) {
                option.setPrefix(channelInfo.getPrefix())
            }
            val defaultRule = channelInfo.getDefaultRule()
            if (!StringUtils.isEmpty(defaultRule.getFetchWay())) {
                // A non-empty default fetch way replaces the whole queue. If it contains "none"
                // anywhere, the queue stays empty and fetchTemplate fails on its first call.
                option.getFetchWays().clear()
                if (!defaultRule.getFetchWay().contains("none")) {
                    // "online|cdn|local" queues online and then local; unrecognised entries are
                    // dropped.
                    addValidChannels(defaultRule.getFetchWay().split("|"), option)
                    // The local path is set only when "local" survived the filtering.
                    if (option.getFetchWays().contains("local") && !StringUtils.isEmpty(defaultRule.getLocalPath())) {
                        option.setLocalPath(defaultRule.getLocalPath())
                    }
                }
            }
            // The channel rule is applied after the default rule, so its settings override it.
            val channelRule = channelInfo.getChannelRules()[option.getChannel()]
            if (channelRule != null) {
                if (!StringUtils.isEmpty(channelRule.getFetchWay())) {
                    // Clearing here discards whatever queue the default rule built.
                    option.getFetchWays().clear()
                    if (!channelRule.getFetchWay().contains("none")) {
                        addValidChannels(channelRule.getFetchWay().split("|"), option)
                        if (option.getFetchWays().contains("local")) {
                            // The default local path is set first so that a non-empty channel path
                            // below can overwrite it.
                            if (!StringUtils.isEmpty(defaultRule.getLocalPath())) {
                                option.setLocalPath(defaultRule.getLocalPath())
                            }
                            if (!StringUtils.isEmpty(channelRule.getLocalPath())) {
                                option.setLocalPath(channelRule.getLocalPath())
                            }
                        }
                    }
                } else if (!StringUtils.isEmpty(channelRule.getLocalPath()) && option.getFetchWays().contains("local")) {
                    option.setLocalPath(channelRule.getLocalPath())
                }
            }
        }
    }

    /** Tries the next queued fetch way; reports failure with [errorCode] once the queue is empty. */
    internal fun fetchTemplate(option: TemplateRequest, callback: TemplateManager2.TemplateRequestCallback, errorCode: Int) {
        // The errorCode from the most recent failed attempt is reported as the final result.
        if (option.getFetchWays().isEmpty()) {
            callback.onGetTemplateFailed(TemplateFailInfo(errorCode, option.getFallbackReason()))
            return
        }
        // poll removes the head, so each way is tried at most once per request.
        val channel = option.getFetchWays().poll()
        if (channel != null) {
            // A way that fails validation is skipped with error code 28, and the next way is
            // tried.
            if (isValidChannel(channel)) {
                // Matching trims and lowercases, so " Online " is treated the same as "online".
                if (channel.trim().toLowerCase(Locale.US) == "online") {
                    TtLynxServices.logger().info("FetchTemplateManager", "[requestFromCDN]: url:" + option.getUrl() + "/" + option.getChannel() + " reason:" + option.getFallbackReason())
                    OnlineTemplateProvider.requestTemplate(option, OnlineTemplateCallback(option, callback))
                } else if (channel.trim().toLowerCase(Locale.US) == "local") {
                    TtLynxServices.logger().info("FetchTemplateManager", "[requestFromLocal]: url:" + option.getUrl() + "/" + option.getChannel() + " reason:" + option.getFallbackReason())
                    LocalTemplateProvider.requestTemplate(TtLynxServices.getContext(), option, LocalTemplateCallback(option, callback))
                }
            } else {
                option.setFallbackReason(option.getFallbackReason() + "_errorCode28")
                TtLynxServices.logger().info("FetchTemplateManager", "[checkRequestTemplate] Fail errorCode: 28url:" + option.getUrl() + "/" + option.getChannel() + " reason:" + option.getFallbackReason())
                fetchTemplate(option, callback, 28)
            }
        }
    }

    private fun addValidChannels(list: List<String>?, templateRequest: TemplateRequest) {
        // A null list adds nothing, leaving the queue as the caller left it.
        if (list != null) {
            for (it in list) {
                if (isValidChannel(it)) {
                    templateRequest.addFetchWay(it)
                }
            }
        }
    }

    private fun isValidChannel(str: String): Boolean {
        // Any exception thrown during trimming or lowercasing counts as an invalid channel rather
        // than propagating.
        return try {
            val lowerCase = str.trim().toLowerCase(Locale.US)
            lowerCase == "local" || lowerCase == "online"
        } catch (th: Throwable) {
            false
        }
    }
}
