/*
 * Sends Lynx template-fetch, render, performance, leave-time, JS-exception, received-error and
 * init metrics through two channels at once. Every method builds a flat JSONObject for
 * TtLynxServices.eventReporter().onEventV3, then a separate payload under the same event name for
 * TtLynxServices.monitor().monitorEvent. In that payload the second argument mostly carries
 * identifying strings and flags, and the third carries numeric costs and codes. Values go in
 * through JSONObject.putOpt, so a null value such as a missing error message drops its key instead
 * of failing. The object keeps no state, so the methods can be called in any order.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.sdk.ttlynx.core.TtLynxServices
import org.json.JSONObject

object LynxMetricsReporter {
    /**
     * 上报模版获取结果
     * @param templateUrl 模版url
     * @param templateFetchWay 模版获取方式
     */
    @JvmStatic
    fun reportTemplateFetchResult(
        templateUrl: String,
        templateFetchWay: String,
        fetchSubWay: String,
        fallbackReason: String,
        status: Int,
        tempVersion: Long,
        errCode: Int,
        fetchTemplateCost: Long,
        isUpdate: Boolean,
        geckoCacheSize: Int,
        isLocalChannel: Boolean
    ) {
        // The event payload carries all eleven inputs in one flat object.
        TtLynxServices.eventReporter().onEventV3(
            "lynx_template_fetch_result",
            JSONObject().apply {
                putOpt("lynx_url", templateUrl)
                putOpt("lynx_fetch_way", templateFetchWay)
                putOpt("lynx_status", status)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("lynx_error_code", errCode)
                putOpt("lynx_cost_time", fetchTemplateCost)
                putOpt("lynx_just_update", isUpdate)
                putOpt("lynx_sub_way", fetchSubWay)
                putOpt("fallback_reason", fallbackReason)
                putOpt("is_local", isLocalChannel)
                putOpt("gecko_cache_size", geckoCacheSize)
            }
        )

        // The monitor copy splits the same values. Url, status, fetch way, update flag, local
        // flag, version, sub way and fallback reason go in the first object; error code, fetch
        // cost and cache size go in the second. The last argument is null.
        TtLynxServices.monitor().monitorEvent(
            "lynx_template_fetch_result",
            JSONObject().apply {
                putOpt("lynx_url", templateUrl)
                putOpt("lynx_status", status)
                putOpt("lynx_fetch_way", templateFetchWay)
                putOpt("lynx_just_update", isUpdate)
                putOpt("is_local", isLocalChannel)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("lynx_sub_way", fetchSubWay)
                putOpt("fallback_reason", fallbackReason)
            },
            JSONObject().apply {
                putOpt("lynx_error_code", errCode)
                putOpt("lynx_cost_time", fetchTemplateCost)
                putOpt("gecko_cache_size", geckoCacheSize)
            },
            null
        )
    }

    @JvmStatic
    fun reportRenderResult(
        templateUrl: String,
        fetchWay: String,
        status: Int,
        tempVersion: Long,
        scmCardVersion: String,
        renderCost: Long,
        errorCode: Int,
        errMsg: String? = null,
        isPageUpdate: Boolean = false
    ) {
        TtLynxServices.eventReporter().onEventV3(
            "lynx_render_result",
            JSONObject().apply {
                putOpt("lynx_url", templateUrl)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("lynx_status", status)
                putOpt("lynx_error_code", errorCode)
                // errMsg defaults to null, and putOpt then leaves lynx_err_msg out of the payload
                // entirely.
                putOpt("lynx_err_msg", errMsg)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                putOpt("is_page_update", isPageUpdate)
                // The event includes the render cost only for status 1 or error code 11. For
                // example, status 0 with code 11 keeps it, while status 0 with code 3 drops it.
                // The monitor copy below always sends the cost.
                if (status == 1 || errorCode == 11) {
                    putOpt("lynx_render_result_cost", renderCost)
                }
            }
        )

        TtLynxServices.monitor().monitorEvent(
            "lynx_render_result",
            JSONObject().apply {
                putOpt("lynx_url", templateUrl)
                putOpt("lynx_status", status)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("lynx_error_code", errorCode)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                // The monitor copy names the page-update flag is_update, while the event above
                // uses is_page_update, so queries across both channels must use both keys.
                putOpt("is_update", isPageUpdate)
                putOpt("lynx_err_msg", errMsg)
            },
            JSONObject().apply {
                putOpt("lynx_render_result_cost", renderCost)
            },
            null
        )
    }

    /**
     * 上报性能指标
     */
    @JvmStatic
    fun reportPerf(
        templateUrl: String,
        fetchWay: String,
        status: Int,
        tempVersion: Long,
        scmCardVersion: String,
        perfMap: JSONObject
    ) {

        // Fixed fields go in first and every perfMap entry is copied after them, so a perf key
        // equal to one of the fixed names replaces that value.
        val data = JSONObject()
        data.putOpt("lynx_url", templateUrl)
        data.putOpt("lynx_fetch_way", fetchWay)
        data.putOpt("lynx_tempVersion", tempVersion)
        data.putOpt("scm_card_version", scmCardVersion)
        val it = perfMap.keys()
        while (it.hasNext()) {
            val key = it.next()
            data.putOpt(key, perfMap.get(key))
        }
        // Only status 1 is reported as lynx_first_load_perf; any other value, such as 0 or 2,
        // becomes lynx_update_perf.
        if (status != 1) {
            TtLynxServices.eventReporter().onEventV3(
                "lynx_update_perf",
                data
            )

        } else {
            TtLynxServices.eventReporter().onEventV3(
                "lynx_first_load_perf",
                data
            )
        }


        // The monitor copy is built from scratch. It has only url and fetch way in the first
        // object, tempVersion plus the perf entries in the second, and no scm_card_version.
        val metricsJson = JSONObject()
        metricsJson.putOpt("lynx_url", templateUrl)
        metricsJson.putOpt("lynx_fetch_way", fetchWay)
        val categoryJson = JSONObject()
        categoryJson.putOpt("lynx_tempVersion", tempVersion)
        val it2 = perfMap.keys()
        while (it2.hasNext()) {
            val key2 = it2.next()
            categoryJson.putOpt(key2, perfMap.get(key2))
        }
        // This uses the same status split as the event above, so both channels get the same event
        // name for a given status.
        if (status != 1) {
            TtLynxServices.monitor().monitorEvent(
                "lynx_update_perf",
                metricsJson,
                categoryJson,
                null
            )
        } else {
            TtLynxServices.monitor().monitorEvent(
                "lynx_first_load_perf",
                metricsJson,
                categoryJson,
                null
            )
        }

    }

    /**
     * 上报 离开前的指标汇总
     */
    @JvmStatic
    fun reportShowBeforeLeave(
        url: String,
        fetchWay: String,
        subWay: String,
        fallbackReason: String,
        isUpdateResult: Boolean,
        height: Int,
        loadCost: Long,
        renderDisplayCost: Long,
        updateDisplayCost: Long,
        loadTemplateCost: Long,
        fetchTemplateCost: Long,
        viewShowTime: Long,
        tempVersion: Long,
        scmCardVersion: String,
        geckoCacheSize: Int,
        failedMsg: String?
    ) {
        // failedMsg may be null, in which case lynx_err_msg is left out of both payloads.
        TtLynxServices.eventReporter().onEventV3(
            "lynx_show_before_leave",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("lynx_height", height)
                putOpt("lynx_cost_time", loadCost)
                putOpt("lynx_render_cost", renderDisplayCost)
                putOpt("lynx_update_cost", updateDisplayCost)
                putOpt("lynx_load_temp_cost", loadTemplateCost)
                putOpt("lynx_get_temp_cost", fetchTemplateCost)
                putOpt("lynx_err_msg", failedMsg)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                putOpt("lynx_view_show_time", viewShowTime)
                putOpt("is_page_update", isUpdateResult)
                putOpt("lynx_sub_way", subWay)
                putOpt("fallback_reason", fallbackReason)
                putOpt("gecko_cache_size", geckoCacheSize)
            }
        )

        // Strings and the update flag go in the first object; height, the four costs, show time
        // and cache size go in the second.
        TtLynxServices.monitor().monitorEvent(
            "lynx_show_before_leave",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("is_page_update", isUpdateResult)
                putOpt("lynx_err_msg", failedMsg)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                putOpt("lynx_sub_way", subWay)
                putOpt("fallback_reason", fallbackReason)
            },
            JSONObject().apply {
                putOpt("lynx_height", height)
                putOpt("lynx_cost_time", loadCost)
                putOpt("lynx_render_cost", renderDisplayCost)
                putOpt("lynx_update_cost", updateDisplayCost)
                putOpt("lynx_load_temp_cost", loadTemplateCost)
                putOpt("lynx_get_temp_cost", fetchTemplateCost)
                putOpt("lynx_view_show_time", viewShowTime)
                putOpt("gecko_cache_size", geckoCacheSize)
            },
            null
        )
    }

    //js 运行异常
    @JvmStatic
    fun reportJsException(
        url: String,
        way: String,
        tempVersion: Long,
        scmCardVersion: String,
        msg: String
    ) {
        TtLynxServices.eventReporter().onEventV3(
            "tt_lynx_js_exception",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                putOpt("lynx_fetch_way", way)
                putOpt("lynx_err_msg", msg)
            }
        )

        // Both trailing arguments are empty JSONObjects here, unlike most methods, which pass null
        // last.
        TtLynxServices.monitor().monitorEvent(
            "tt_lynx_js_exception",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_fetch_way", way)
                putOpt("lynx_err_msg", msg)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
            },
            JSONObject(),
            JSONObject()
        )
    }

    //received error
    @JvmStatic
    fun reportReceivedError(
        url: String,
        fetchWay: String,
        tempVersion: Long,
        scmCardVersion: String,
        errCode: Int,
        errMsg: String?
    ) {
        TtLynxServices.eventReporter().onEventV3(
            "lynx_received_error",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("lynx_error_code", errCode)
                putOpt("lynx_err_msg", errMsg)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
            }
        )

        // The numeric object is empty and the last argument is null here; the error code travels
        // with the identifying fields instead.
        TtLynxServices.monitor().monitorEvent(
            "lynx_received_error",
            JSONObject().apply {
                putOpt("lynx_url", url)
                putOpt("lynx_fetch_way", fetchWay)
                putOpt("lynx_error_code", errCode)
                putOpt("lynx_tempVersion", tempVersion)
                putOpt("scm_card_version", scmCardVersion)
                putOpt("lynx_err_msg", errMsg)
            },
            JSONObject(),
            null
        )
    }

    //init message
    @JvmStatic
    fun reportInitMessage(msg: String) {
        TtLynxServices.eventReporter().onEventV3(
            "lynx_init_message",
            JSONObject().apply {
                putOpt("lynx_init_msg", msg)
            }
        )
        // msg is the only field. It goes in the first object, and both later arguments are empty.
        TtLynxServices.monitor().monitorEvent(
            "lynx_init_message",
            JSONObject().apply {
                putOpt("lynx_init_msg", msg)
            },
            JSONObject(),
            JSONObject()
        )
    }

}
