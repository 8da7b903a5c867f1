/*
 * Reads ad-specific landing-page settings from schema data on top of the shared web parameters,
 * and can write them all to the log. initWithData must run before any field, allParams or
 * logParams is used, because every field is lateinit and throws until assigned.
 */
package com.bytedance.ies.android.rifle.schema.ad

import com.bytedance.ies.android.rifle.schema.AdSchemaModel
import com.bytedance.ies.android.rifle.web.base.WebBaseParams
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.Param
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UIColorParam
import org.json.JSONObject

class AdWebParams : WebBaseParams(), AdSchemaModel {
    override fun toJson(): JSONObject {
        return JSONObject()
    }

    lateinit var webType: IntegerParam
    lateinit var forbidJump: BooleanParam
    lateinit var showReport: BooleanParam
    lateinit var enableWebReport: BooleanParam
    lateinit var adJsUrl: StringParam
    lateinit var forbidJsCalculate: BooleanParam
    lateinit var hideWebButton: BooleanParam
    private lateinit var adLandPageBackgroundColor: UIColorParam

    override fun initWithData(schemaData: ISchemaData) {
        // The superclass is initialised first so the base web fields are bound before the ad
        // fields are bound to their own schema keys.
        super.initWithData(schemaData)

        webType = IntegerParam(schemaData, "web_type", 0)
        forbidJump = BooleanParam(schemaData, "bundle_forbidden_jump", false)
        showReport = BooleanParam(schemaData, "show_report", false)
        enableWebReport = BooleanParam(schemaData, "enable_web_report", false)
        adJsUrl = StringParam(schemaData, "ad_js_url", null)
        forbidJsCalculate = BooleanParam(schemaData, "disable_js_calculate", false)
        adLandPageBackgroundColor =
            UIColorParam(schemaData, "bundle_webview_background", null)
        hideWebButton = BooleanParam(schemaData, "hide_web_button", false)
    }

    /**
     * Built anew on each read. It includes the private background colour so that it appears in
     * logs, and its order differs from the order in initWithData.
     */
    val allParams: List<Param<*>>
        get() = listOf(
            webType,
            enableWebReport,
            forbidJump,
            forbidJsCalculate,
            adJsUrl,
            showReport,
            adLandPageBackgroundColor,
            hideWebButton
        )

    fun logParams() {
        val paramBuilder = StringBuilder()

        if (allParams.isNotEmpty()) {
            // Each entry becomes one "key: value" line, and a null value prints as the text null.
            allParams.forEach { paramBuilder.append("${it.key}: ${it.value?.toString()}\n") }
        }
        RifleLogger.log(TAG, "ad web Params:$paramBuilder")
    }

    companion object {
        private val TAG = AdWebParams::class.java.simpleName
    }
}
